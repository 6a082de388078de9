/*
 * Adapter for a list of Competition order requests. Each row shows the requester's avatar and
 * name, pick-up and return times, plate, price and handover place. Taps either start Activities
 * (ReservationDetailsA, Detail_LoactionA) or call the comptitionInter given to the constructor
 * with an action code, leaving the rest of the work to the caller. The list starts empty and is
 * replaced wholesale by refresh. Listeners are set again on every getView and each one captures
 * that row's Competition, so a recycled row always acts on the entry it currently shows.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.R;
import com.dalribex.car.Detail_LoactionA;
import com.dalribex.model.Competition;
import com.dalribex.view.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CompetitionD extends BaseAdapter
{
    private Context context;
    /**
     * Starts as an empty list, so getCount returns 0 before the first refresh.
     */
    private List<Competition> list = new ArrayList<Competition>();
    /**
     * Called with action code 0 from text_flase, 1 from text_ture when the status is not 3, and 2
     * from the avatar.
     */
    private comptitionInter comptitionInter;
    ImageDownloader mAbImageDownloader;

    public CompetitionD(Context context, comptitionInter comptitionInter)
    {
        super();
        this.comptitionInter = comptitionInter;
        this.context = context;

        // Avatars load at 80 by 80 with type 1, and placeholders cover loading, failure and a
        // missing image.
        mAbImageDownloader = new ImageDownloader(context);
        mAbImageDownloader.setWidth(80);
        mAbImageDownloader.setHeight(80);
        mAbImageDownloader.setType(1);
        mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
        mAbImageDownloader.setErrorImage(R.drawable.image_error);
        mAbImageDownloader.setNoImage(R.drawable.image_no);
    }


    /**
     * Keeps the given list itself and redraws. A null argument makes getCount throw on the next
     * draw.
     */
    public void refresh(List<Competition> list1)
    {
        this.list = list1;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder = null;

        if (convertView == null)
        {
            // Inflated with no parent, so layout_ attributes on the item's root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_message_competition_new, null);
            holder = new ViewHolder();
            holder.text_returnCar = (TextView) convertView.findViewById(R.id.huanche_item_cdqd_tv);
            holder.text_time = (TextView) convertView.findViewById(R.id.time_item_cdqd_tv);
            holder.text_flase = (TextView) convertView.findViewById(R.id.bujie_item_cdqd_btn);
            holder.text_ture = (TextView) convertView.findViewById(R.id.jiedan_item_cdqd_btn);
            holder.text_handoverCar = (TextView) convertView.findViewById(R.id.location_item_cdqd_tv);
            holder.text_take_car = (TextView) convertView.findViewById(R.id.quche_item_cdqd_tv);
            holder.text_sendFfare = (TextView) convertView.findViewById(R.id.songche_price_item_cdqd_tv);
            holder.text_rent = (TextView) convertView.findViewById(R.id.price_item_cdqd_tv);
            holder.image_head = (RoundImageView) convertView.findViewById(R.id.avatar_item_cdqd_iv);
            holder.time_name = (TextView) convertView.findViewById(R.id.name_item_cdqd_tv);
            holder.text_distance = (TextView) convertView.findViewById(R.id.mileage_item_cdqd_tv);
            holder.lease_term_show = (TextView) convertView.findViewById(R.id.time_item_sdqd_tv);
            holder.license_plate_show = (TextView) convertView.findViewById(R.id.number_item_cdqd_tv);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();
        // Captured as final so that every listener below acts on this row's entry.
        final Competition competition = list.get(position);
        holder.text_returnCar.setText("还车：" + competition.getEnd_time());
        holder.lease_term_show.setText("共" + competition.getRent_date());
        holder.license_plate_show.setText(competition.getPlate_no());
        holder.text_take_car.setText("取车：" + competition.getBegin_time());
        // A send_type of "1" shows the address and distance as tappable, and adds the "(含送车…元)"
        // fee text only when send_car_price is non-empty. Any other value prefixes the address
        // with "取车位置：", disables it, strips its compound drawables and hides both fee and
        // distance.
        if ("1".equals(competition.getSend_type()))
        {
            if (StringUtil.isEmpty(competition.getSend_car_price()))
                holder.text_sendFfare.setVisibility(View.GONE);
            else
            {
                holder.text_sendFfare.setVisibility(View.VISIBLE);
                holder.text_sendFfare.setText("(含送车" + competition.getSend_car_price() + "元)");
            }
            holder.text_handoverCar.setText(competition.getAddress());
            holder.text_handoverCar.setEnabled(true);
            holder.text_distance.setText(competition.getDistance());
            holder.text_distance.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.text_handoverCar.setText("取车位置：" + competition.getAddress());
            holder.text_sendFfare.setVisibility(View.GONE);
            holder.text_handoverCar.setEnabled(false);
            holder.text_distance.setVisibility(View.GONE);
            holder.text_handoverCar.setCompoundDrawables(null, null, null, null);
        }
        // An empty order price is shown as "0" rather than left blank.
        if (StringUtil.isEmpty(competition.getOrder_price()))
            holder.text_rent.setText("0");
        else
            holder.text_rent.setText(competition.getOrder_price());
        holder.text_time.setText(competition.getCreate_time());
        holder.time_name.setText(competition.getUser_name());
        mAbImageDownloader.display(holder.image_head, competition.getAvatar());
        // Status -1 shows both buttons, with text_ture enabled in orange. Any other status hides
        // text_flase and puts status_desc on text_ture, which stays enabled and orange only for
        // status 3; otherwise it is disabled, blue and on a transparent background.
        if (competition.getStatus() == -1)
        {
            holder.text_ture.setEnabled(true);
            holder.text_flase.setText("不接了");
            holder.text_ture.setText("立即接单");
            holder.text_flase.setVisibility(View.VISIBLE);
            holder.text_ture.setBackgroundResource(R.drawable.c_selector_lay_white);
            holder.text_ture.setTextColor(context.getResources().getColor(R.color.orange));
        }
        else
        {
            if (competition.getStatus() == 3)
            {
                holder.text_ture.setEnabled(true);
                holder.text_ture.setTextColor(context.getResources().getColor(R.color.orange));
                holder.text_ture.setBackgroundResource(R.drawable.c_selector_lay_white);
            }
            else
            {
                holder.text_ture.setEnabled(false);
                holder.text_ture.setTextColor(context.getResources().getColor(R.color.blue));
                holder.text_ture.setBackgroundResource(android.R.color.transparent);
            }
            holder.text_flase.setVisibility(View.GONE);
            holder.text_ture.setText(competition.getStatus_desc());
        }
        // Sends action 0 with the row's request id and is_refuse.
        holder.text_flase.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                NBSEventTrace.onClickEvent(view);
                comptitionInter.comptition(competition.getRequest_id(), 0, competition.getIs_refuse());

            }
        });
        // A disabled view delivers no clicks, so this listener runs only for status -1 or 3.
        // Status 3 opens the order screen, and status -1 sends action 1 to the callback.
        holder.text_ture.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                NBSEventTrace.onClickEvent(view);
                if (competition.getStatus() == 3)
                {
                    MobclickAgent.onEvent(context, "MSG_robOrder_clickSuccessOrder");
                    // orderId is sent as a String. The cast below requires context to be a
                    // FragmentActivity, or the tap throws ClassCastException, and the result
                    // returns to that Activity with request code 1001.
                    Intent intent = new Intent(context, ReservationDetailsA.class);
                    intent.putExtra("orderId", competition.getOrder_id() + "");
                    intent.putExtra("isCheDong", true);
                    ((FragmentActivity) context).startActivityForResult(intent, 1001);
                }
                else
                {
                    comptitionInter.comptition(competition.getRequest_id(), 1, competition.getIs_refuse());
                }
            }
        });
        holder.image_head.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View view)
            {
                NBSEventTrace.onClickEvent(view);
                // Unlike the two buttons, this call passes the requester's user id as its first
                // argument, not the request id.
                comptitionInter.comptition(competition.getUser_id(), 2, competition.getIs_refuse());
            }
        });
        // The address view is enabled only when send_type is "1", so only those rows open the map
        // from it. Other rows also hide the distance view, which opens the same map.
        holder.text_handoverCar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                // Opens Detail_LoactionA at the row's coordinates with isshow set to false.
                Intent intentMap = new Intent(context, Detail_LoactionA.class);
                intentMap.putExtra("bylat", competition.getGis_lat());
                intentMap.putExtra("bylon", competition.getGis_lng());
                intentMap.putExtra("isshow", false);
                context.startActivity(intentMap);
            }
        });
        // Builds the same map Intent as the address tap.
        holder.text_distance.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                Intent intentMap = new Intent(context, Detail_LoactionA.class);
                intentMap.putExtra("bylat", competition.getGis_lat());
                intentMap.putExtra("bylon", competition.getGis_lng());
                intentMap.putExtra("isshow", false);
                context.startActivity(intentMap);
            }
        });
        return convertView;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; one is stored as each row's tag.
     */
    static class ViewHolder
    {
        private TextView text_handoverCar;
        private RoundImageView image_head;
        private TextView text_time;
        private TextView text_rent;
        private TextView text_flase;
        private TextView text_ture;
        private TextView text_returnCar;
        private TextView text_take_car;
        private TextView time_name;
        private TextView text_sendFfare;
        private TextView text_distance;
        private TextView license_plate_show;
        private TextView lease_term_show;
    }

    /**
     * The parameter named status carries the action code (0, 1 or 2) and type carries the row's
     * is_refuse value. For code 2, request_id holds a user id.
     */
    public interface comptitionInter
    {
        public void comptition(int request_id, int status, int type);
    }


}
