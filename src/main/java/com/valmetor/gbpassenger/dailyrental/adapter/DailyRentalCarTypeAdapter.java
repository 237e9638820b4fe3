/*
 * Lists car types for a daily rental order, each row with a photo, a name, a count and minus and
 * plus buttons that change how many cars of that type are wanted. The adapter keeps its own
 * objects list, and every read and write in this class goes through that list. Tapping plus or
 * minus changes the CarType's count in place, passes the whole list to the CarTypeNumListener, and
 * calls notifyDataSetChanged so the row redraws with its new count and matching image. Tapping the
 * photo records clickPosition, sends an event with the group name and serviceType, and redraws.
 */
package com.valmetor.gbpassenger.dailyrental.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmetor.gbpassenger.R;
import com.valmetor.gbpassenger.dailyrental.entity.CarType;
import com.dalrelin.paxapp.glidehelper.GlideHelper;
import com.dalrelin.paxapp.helper.TDHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DailyRentalCarTypeAdapter extends ArrayAdapter<CarType> {

    private Context mContext;
    private List<CarType> objects;
    /**
     * Default value, replaceable through setServiceType; it is used only for the event sent on a
     * photo tap.
     */
    private String serviceType = "6";
    private LayoutInflater inflater;
    /**
     * -1 until a photo or minus button is tapped; after that it holds the tapped row's position.
     */
    private int clickPosition = -1;
    /**
     * Used as the row layout in getView, so it must contain every view id looked up there.
     */
    private int textViewResourceId;
    /**
     * Called on every count change, so it must not be null once a plus or minus button can be
     * tapped.
     */
    CarTypeNumListener listener;

    public DailyRentalCarTypeAdapter(Context context, int textViewResourceId, List<CarType> objects, CarTypeNumListener listener) {
        super(context, textViewResourceId, objects);
        this.textViewResourceId = textViewResourceId;
        // A null list becomes an empty ArrayList so the overrides below never see null; the
        // superclass still receives the argument as passed.
        this.objects = objects == null ? new ArrayList<CarType>() : objects;
        this.mContext = context;
        this.listener = listener;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * add, addAll and clear change only objects and do not notify, so callers must call
     * notifyDataSetChanged afterwards.
     */
    @Override
    public void add(CarType object) {
        objects.add(object);
    }

    @Override
    public void addAll(Collection<? extends CarType> collection) {
        this.objects.addAll(collection);
    }

    @Override
    public void clear() {
        objects.clear();
    }

    @Override
    public int getCount() {
        return this.objects.size();
    }

    public List<CarType> getCarList() {
        // Returns the live list, not a copy; changes made through it show on the next redraw.
        return objects;
    }

    @Override
    public CarType getItem(int position) {
        return this.objects.get(position);
    }

    @Override
    public int getPosition(CarType item) {
        // Returns -1 when the item is not in the list.
        return objects.indexOf(item);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (null == convertView) {
            // Inflated without a parent, so the root's layout params in the XML are not applied.
            convertView = inflater.inflate(textViewResourceId, null);
            holder = new ViewHolder();
            holder.mCarPhotoImageView = (ImageView) convertView
                    .findViewById(R.id.iv_car_type_item);
            holder.mCarTypeNameTextView = (TextView) convertView.findViewById(R.id.tv_car_type_name);
            holder.mCarNumTextView = (TextView) convertView.findViewById(R.id.tv_car_type_num);
            holder.mSubCarNumImageView = (TextView) convertView.findViewById(R.id.iv_sub_car_item);
            holder.mAddCarNumImageView = (TextView) convertView.findViewById(R.id.iv_add_car_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final CarType type = getItem(position);
        // A count above zero shows selectedImgUrl and zero shows imgUrl, with a null or empty URL
        // leaving the photo transparent; for example, plus from 0 to 1 swaps to the selected image
        // on the redraw.
        if (type.count > 0) {
            // 选中的车型显示
            if (type.selectedImgUrl != null && type.selectedImgUrl.length() > 0) {
                GlideHelper.loadImage(mContext, type.selectedImgUrl,
                        com.valmetor.gbpassenger.R.drawable.bg_transparent, holder.mCarPhotoImageView);
            } else {
                holder.mCarPhotoImageView.setImageResource(android.R.color.transparent);
            }
        } else {
            if (type.imgUrl != null && type.imgUrl.length() > 0) {
                GlideHelper.loadImage(mContext, type.imgUrl,
                        com.valmetor.gbpassenger.R.drawable.bg_transparent, holder.mCarPhotoImageView);
            } else {
                holder.mCarPhotoImageView.setImageResource(android.R.color.transparent);
            }

        }
        // The position is stored in each button's tag on every bind, so a recycled view reports
        // the row it shows at click time. The photo keeps it under a key: Glide owns its plain tag.
        holder.mCarPhotoImageView.setTag(R.id.iv_car_type_item, position);
        holder.mCarPhotoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                TDHelper.onEvent(mContext, type.groupName, TDHelper.getServerType(serviceType));
                int position = (Integer) v.getTag(R.id.iv_car_type_item);
                clickPosition = position;
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.mSubCarNumImageView.setTag(position);
        holder.mSubCarNumImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int position = (Integer) v.getTag();
                CarType carType = objects.get(position);
                // Only counts above zero are lowered, so a count never drops below 0; at 0 the tap
                // changes nothing and notifies no one.
                if (carType.count > 0) {
                    carType.count = type.count - 1;
                    clickPosition = position;
                    // Removing and reinserting the same object at the same index keeps the order;
                    // for example, with 2 of a type, one tap leaves 1 at that position and the
                    // listener gets the whole list.
                    objects.remove(position);
                    objects.add(position, carType);
                    listener.setCarTypeNum(objects);
                    notifyDataSetChanged();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        holder.mAddCarNumImageView.setTag(position);
        holder.mAddCarNumImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                int position = (Integer) v.getTag();
                CarType carType = objects.get(position);
                // No upper limit is applied; each tap adds one, and the listener then gets the
                // full list.
                carType.count = carType.count + 1;
                objects.remove(position);
                objects.add(position, carType);
                listener.setCarTypeNum(objects);
                notifyDataSetChanged();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The count is read from the item at bind time, so it shows the value set before
        // notifyDataSetChanged.
        holder.mCarNumTextView.setText(type.count + "");
        holder.mCarTypeNameTextView.setText(type.groupName);
        return convertView;
    }


    private class ViewHolder {
        public ImageView mCarPhotoImageView;
        public TextView mCarNumTextView;
        public TextView mCarTypeNameTextView;
        public TextView mSubCarNumImageView;
        public TextView mAddCarNumImageView;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    /**
     * Receives the adapter's live list after each count change, so it sees the current count of
     * every type.
     */
    public interface CarTypeNumListener {
        void setCarTypeNum(List<CarType> objects);
    }
}
