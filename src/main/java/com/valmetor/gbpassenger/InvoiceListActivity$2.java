package com.valmetor.gbpassenger;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.valmetor.gbpassenger.entity.InvoiceEntity;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * Item click handler for the invoice list; opens InvoiceDetailActivity for the tapped entry.
 */
@NBSInstrumented
class InvoiceListActivity$2 implements AdapterView.OnItemClickListener {
    final /* synthetic */ InvoiceListActivity activity;

    InvoiceListActivity$2(InvoiceListActivity this$0) {
        this.activity = this$0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The enter and exit calls bracket the handler for NBS tracing, so keep onItemClickExit as
        // the last step.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        InvoiceEntity invoice = (InvoiceEntity) parent.getItemAtPosition(position);
        Bundle bundle = new Bundle();
        // Key "data" is what the detail screen reads, and InvoiceEntity must be Serializable for
        // putSerializable.
        bundle.putSerializable("data", invoice);
        Intent intent = new Intent(activity, InvoiceDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        NBSEventTraceEngine.onItemClickExit();
    }
}
