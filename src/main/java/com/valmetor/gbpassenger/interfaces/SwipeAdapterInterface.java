package com.valmetor.gbpassenger.interfaces;

/**
 * Adapters report which SwipeLayout id each row uses and pass on data changes.
 */
public interface SwipeAdapterInterface {
    /**
     * Gets the id value of the SwipeLayout which should be displayed.
     *
     * @param position the position you will use it in your adapter's getView method.
     * @return swipe layout resource id
     */
    public int getSwipeLayoutResourceId(int position);

    public void notifyDatasetChanged();

}
