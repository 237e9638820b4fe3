/*
 * Single-method callback through which a new price is pushed to its implementer as an int.
 */
package com.valmetor.gbpassenger.utils;

/**
 * 刷新公交单价
 */
public interface RefreshBusPriceInterface {
        void refreshBusPrice(int price);
}
