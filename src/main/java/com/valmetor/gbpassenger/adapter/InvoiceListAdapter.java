/*
 * Lists invoice applications, binding each InvoiceEntity to a row that shows its type, status,
 * amounts and courier details, together with a cancel action. Data enters through addData, which
 * appends and refreshes, and removeData, which clears without refreshing. Tapping the cancel text
 * shows a progress dialog and calls HttpRequestHelper.cancelInvoiceApply with the row's invoice
 * id. On result "0" a confirm dialog appears, and its OK removes the captured entity if its status
 * is 0; any other code shows the message from Constants.returnCode. getItemViewType sorts statuses
 * 1 and 2 apart from the rest.
 */
package com.valmetor.gbpassenger.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.entity.InvoiceEntity;
import com.valmetor.gbpassenger.utils.Constants;
import com.valmetor.gbpassenger.utils.HttpRequestHelper;
import com.valmetor.gbpassenger.utils.ShowAlertDialog;
import com.valmetor.gbpassenger.utils.ZNHttpRequestCallBack;
import com.dalrelin.paxapp.helper.DialogUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

public class InvoiceListAdapter extends BaseAdapter {
	
	private Context mContext;
	
	private LayoutInflater mInflater = null;

	private List<InvoiceEntity> mListEntity = null;
	
	/**
	 * View-type value returned by getItemViewType for statuses 1 and 2.
	 */
	private int TREATED_TYPE = 1;
	
	/**
	 * View-type value for every other status, and the fallback when the lookup fails.
	 */
	private int UNTREATED_TYPE = 2;
	
	/**
	 * One dialog helper shared by every row's cancel request, both for progress and for error
	 * messages.
	 */
	private ShowAlertDialog mDialog = null;
	
	
	
	public InvoiceListAdapter(Context context) {
		super();
		mDialog = new ShowAlertDialog(context);
		mContext = context;
		// Starts empty and is filled only by addData, so getCount is 0 until then.
		mListEntity = new ArrayList<InvoiceEntity>();
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getItemViewType(int position) {
		// Starts as UNTREATED_TYPE, and the catch below leaves it unchanged, so a failed lookup
		// also yields that value.
		int type = UNTREATED_TYPE;
		try {
			int status = mListEntity.get(position).i_status;
			// For example, status 1 or 2 gives TREATED_TYPE (1), while status 0 or 3 gives
			// UNTREATED_TYPE (2).
			switch (status) {
			case 1:
				type= TREATED_TYPE;
				break;
			case 2:
				type= TREATED_TYPE;
				break;
			default:
				type= UNTREATED_TYPE;
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return type;
		
	}

	@Override
	public int getCount() {
		return mListEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return mListEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A position past the end returns the offered convertView unbound instead of throwing from
		// getItem.
		if(mListEntity == null || position >= mListEntity.size()) {
			return convertView;
		}
		ViewHolder vh = null;
		final InvoiceEntity entity = (InvoiceEntity) getItem(position);
		// invoiceId and entity are final so that the click listener below can capture them for
		// this bind.
		final int invoiceId = entity.i_id;
		getItemViewType(position);
		final int invoiceType = entity.i_invoiceType;
		if (convertView == null ) {
			convertView = mInflater.inflate(R.layout.invoice_list_item, null);
			vh = new ViewHolder();
			vh.momey = (TextView) convertView.findViewById(R.id.tv_invoice_momey);
			vh.theRestAmount = (TextView) convertView.findViewById(R.id.tv_invoice_balance);
			vh.time = (TextView) convertView.findViewById(R.id.tv_invoice_time);
			vh.status = (TextView) convertView.findViewById(R.id.tv_invoice_status);
			vh.content = (TextView) convertView.findViewById(R.id.tv_invoice_content);
			vh.title = (TextView) convertView.findViewById(R.id.tv_invoice_title);
			vh.cancelMakeInvoice = (TextView) convertView.findViewById(R.id.tv_cancel_make_invoice);
			vh.number = (TextView) convertView.findViewById(R.id.tv_invoice_number);
			vh.express = (TextView) convertView.findViewById(R.id.tv_invoice_express);
			vh.ll_express = (LinearLayout) convertView.findViewById(R.id.ll_express);
			vh.ll_number = (LinearLayout) convertView.findViewById(R.id.ll_number);
			vh.invoiceType = (TextView) convertView.findViewById(R.id.tv_invoice_type);
			vh.amount = (TextView) convertView.findViewById(R.id.tv_invoice_amount);
			convertView.setTag(vh);
		}else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Type 1 is electronic, which hides the cancel text and both courier rows; every other
		// type is treated as paper.
		if(invoiceType == 1){
			vh.invoiceType.setText(R.string.electric); 
			vh.cancelMakeInvoice.setVisibility(View.INVISIBLE);
			vh.ll_number.setVisibility(View.GONE);
			vh.ll_express.setVisibility(View.GONE);
			//设置状态----电子发票
			//0待开票,1待接收邮箱,2已取消
			
			if(entity.i_status == 0){
				// Statuses 0 and 1 use string resources, status 2 uses literal text, and unknown
				// values fall back to the status-0 text.
				vh.status.setText(R.string.wait_make_invoice);
			}else if (entity.i_status == 1) {
				vh.status.setText(R.string.to_email);
			}else if (entity.i_status == 2) {
				vh.status.setText("已取消");
			}else{
				vh.status.setText(R.string.wait_make_invoice);
			}
			
		}else{
			// Paper rows show the number and courier rows first, and then status 3 hides them
			// again.
			vh.invoiceType.setText(R.string.paper_invoice); 
			vh.ll_number.setVisibility(View.VISIBLE);
			vh.ll_express.setVisibility(View.VISIBLE);
			//设置状态--非电子发票
			//0待开票,1已开票,2已取消,3已邮寄(已接收),4待邮寄(待接收),5取消待开,6取消已开
			if(entity.i_status == 0){
				// Status 0 is the only paper state that makes the cancel text visible; the
				// branches for 1 to 6 hide it.
				vh.status.setText(R.string.wait_make_invoice);
				vh.cancelMakeInvoice.setText(R.string.cancel_make_invoice);
				vh.cancelMakeInvoice.setVisibility(View.VISIBLE);
			}else if (entity.i_status == 1) {
				vh.status.setText("已开票");
				vh.cancelMakeInvoice.setVisibility(View.INVISIBLE);
			}else if (entity.i_status == 2) {
				vh.status.setText("已取消");
				vh.cancelMakeInvoice.setText("查看发票");
				vh.cancelMakeInvoice.setVisibility(View.INVISIBLE);
			}else if (entity.i_status == 3) {
				// Status 3 hides the courier number and company rows that the paper branch just
				// made visible.
				vh.status.setText("已寄出");
				vh.cancelMakeInvoice.setText("跟踪物流");
				vh.cancelMakeInvoice.setVisibility(View.INVISIBLE);
				vh.ll_number.setVisibility(View.GONE);
				vh.ll_express.setVisibility(View.GONE);
			}else if (entity.i_status == 4) {
				vh.status.setText(R.string.wait_invoice);
				vh.cancelMakeInvoice.setVisibility(View.INVISIBLE);
				
			}else if (entity.i_status == 5) {
				vh.status.setText("已取消");
				vh.cancelMakeInvoice.setText("查看发票");
				vh.cancelMakeInvoice.setVisibility(View.INVISIBLE);
			}else if (entity.i_status == 6) {
				vh.status.setText("已取消");
				vh.cancelMakeInvoice.setText("查看发票");
				vh.cancelMakeInvoice.setVisibility(View.INVISIBLE);
			}
		}
		vh.position = position;
		vh.theRestAmount.setText(entity.i_theRestAmount);
		vh.time.setText(entity.i_createDate);
		vh.title.setText(entity.i_title);
		vh.content.setText(entity.i_content);
		vh.momey.setText(entity.i_amount);
		vh.express.setText(entity.express);
		vh.number.setText(entity.expressNo);
		// Appending "" makes the argument a String, so setText shows it as text rather than
		// treating it as a resource id.
		vh.amount.setText(entity.i_count + "");
		
		// The listener is replaced on every bind, so a recycled row acts on the invoiceId and
		// entity captured for its current item.
		vh.cancelMakeInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// The progress dialog is dismissed at the start of the callback, before the code
				// is checked.
				mDialog.showProgressDlg(Constants.MESSAGE_PROGRESS);
				HttpRequestHelper.cancelInvoiceApply(invoiceId, new ZNHttpRequestCallBack() {
					
					@Override
					public void result(Object r) {
						mDialog.dismissProgressDlg();
						// The callback result is compared by its string form, and "0" means
						// success.
						String code = r.toString();
						if (code.equals("0")) {
							
							 final DialogUtil.PassengerDialog commonTitleDialog = DialogUtil.createCommonTitleDialog(mContext,
										"提示", "提交成功","取消","确定");
							 commonTitleDialog.setOkClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									NBSEventTraceEngine.onClickEventEnter(v, this);
									// On confirm, the captured item is removed and
									// the list redrawn only if its status is 0.
									if (entity.i_status == 0) {
										// Removal is by object rather than by position, so the
										// right entry is still found if rows above it were removed
										// after this bind.
										mListEntity.remove(entity);
										notifyDataSetChanged();
										commonTitleDialog.dismiss();
									}else if (entity.i_status == 3) {
										
									}
									NBSEventTraceEngine.onClickEventExit();
								}
							});
							commonTitleDialog.show();
						}else {
							// Any non-zero code is turned into a user message by
							// Constants.returnCode.
							mDialog.showAlertDialog(Constants.returnCode(code));
						}
					}
				});
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		return convertView;
	}

	/**
	 * Appends to the current items; call removeData first to replace them.
	 */
	public void addData(List<InvoiceEntity> list){
		mListEntity.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * Clears without notifyDataSetChanged, so the list keeps drawing the old rows until addData or
	 * another refresh runs.
	 */
	public void removeData(){
		mListEntity.clear();
	}
	
	/**
	 * Caches one row's views; position records the last bound index.
	 */
	public class ViewHolder {
		public int position = -1;
		
		public TextView invoiceType = null;
		
		public TextView momey = null;
		
		public TextView theRestAmount = null;
		
		public TextView time = null;
		
		public TextView status = null;
		
		public TextView content = null;
		
		public TextView title = null;
		
		public TextView number = null;
		
		public TextView express = null;
		
		public TextView cancelMakeInvoice = null;
		
		public LinearLayout ll_express = null;
		
		public LinearLayout ll_number = null;
		
		public TextView amount = null;
	}

}
