/*
 * Builds the invoice detail page by inflating one label and value row for each filled field of the
 * InvoiceEntity passed in extra "data". Type 1 counts as electronic and adds the email row. Any
 * other type is treated as paper and adds the recipient, phone, address, post code and courier
 * rows. getStatus turns i_status into text, and addRow drops empty values, so only fields that
 * have data appear.
 */
package com.valmetor.gbpassenger;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.entity.InvoiceEntity;
import com.dalrelin.paxapp.base.RootActivity;

/**
 * 发票详情: 显示 InvoiceListActivity.ItemClick 放入 extra "data" 的那张发票的各项内容。
 */
public class InvoiceDetailActivity extends RootActivity {

    private LinearLayout mLlDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice_detail);
    }

    @Override
    protected void onFindViews() {
        super.onFindViews();
        mLlDetail = (LinearLayout) findViewById(R.id.ll_invoice_detail);
    }

    @Override
    protected void onInitViewData() {
        super.onInitViewData();
        initHeaderLayout("发票详情", null);
        InvoiceEntity invoice = (InvoiceEntity) getIntent().getSerializableExtra("data");
        if (invoice == null) {
            // Without the extra the page shows only its header.
            return;
        }
        boolean electric = invoice.i_invoiceType == 1;
        addRow("发票类型", getString(electric ? R.string.electric : R.string.paper_invoice));
        addRow("发票状态", getStatus(invoice));
        addRow("发票抬头", invoice.i_title);
        addRow("纳税人识别号", invoice.i_taxpayerIdentificationNumber);
        addRow("发票内容", invoice.i_content);
        addRow("开票金额", invoice.i_amount);
        // String.valueOf never returns an empty string, so this row is always shown.
        addRow("发票张数", String.valueOf(invoice.i_count));
        addRow("申请时间", invoice.i_createDate);
        if (electric) {
            addRow("接收邮箱", invoice.i_email);
        } else {
            addRow("收件人", invoice.i_addressee);
            addRow("联系电话", invoice.i_phone);
            addRow("邮寄地址", invoice.i_address);
            addRow("邮政编码", invoice.i_postCode);
            addRow("快递公司", invoice.express);
            addRow("快递单号", invoice.expressNo);
        }
    }

    /** 与 InvoiceListAdapter 相同的状态文字 */
    private String getStatus(InvoiceEntity invoice) {
        // Statuses 2, 5 and 6 share the cancelled text. Status 1 depends on the invoice type, and
        // any other value falls to the default string.
        switch (invoice.i_status) {
            case 1:
                return invoice.i_invoiceType == 1 ? getString(R.string.to_email) : "已开票";
            case 2:
            case 5:
            case 6:
                return "已取消";
            case 3:
                return "已寄出";
            case 4:
                return getString(R.string.wait_invoice);
            default:
                return getString(R.string.wait_make_invoice);
        }
    }

    /** 未填的项不显示 */
    private void addRow(String label, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        // The row is inflated with the container as parent but not attached, so the container's
        // layout params apply and addView attaches it once.
        View row = LayoutInflater.from(this).inflate(R.layout.item_invoice_detail_row, mLlDetail, false);
        ((TextView) row.findViewById(R.id.tv_row_label)).setText(label);
        ((TextView) row.findViewById(R.id.tv_row_value)).setText(value);
        mLlDetail.addView(row);
    }
}
