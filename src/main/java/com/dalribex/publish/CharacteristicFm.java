/*
 * Lets the user set a car's features: up to eight yes/no switches, a twelve-swatch body colour
 * grid and a fuel-number grid, all filled from the server's PublishCar/Characteristic response.
 * TreadView fetches the data with uid, iflogin and rentId, parses it into descrList and
 * colorsList, writes the current choices into the shared PublishUtil.strArray, and posts a SUCCESS
 * message so handler labels the views and sets the switches. After that, each switch toggle and
 * grid tap writes a value id back to strArray, under "propertys" plus the property id or under
 * "color". The last property in the response is treated as the fuel-number property. rentId comes
 * only from transfermsg, so that call must happen before onActivityCreated for the first request
 * to carry it, and pulling down the scroll view repeats the whole load.
 */
package com.dalribex.publish;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalribex.R;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.PublishDescription;
import com.dalribex.model.publicsh_addDescription;
import com.dalribex.util.FragmentTabAdapter;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.Loading;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.PublishUtil;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.ActivityDialog;
import com.dalribex.view.MyGridView1;
import com.dalribex.view.UISwitchButton;
import com.dalribex.view.pull.PullDownElasticImp;
import com.dalribex.view.pull.PullDownScrollView;
import android.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RadioGroupListener so the host can hand over the rental id through transfermsg.
 */
public class CharacteristicFm extends Fragment implements FragmentTabAdapter.RadioGroupListener {
    private PullDownScrollView mSwipeLayout;
    /**
     * Set in onAttach from the host activity; stays null when the activity does not implement
     * RadioGroupListener.
     */
    private FragmentTabAdapter.RadioGroupListener mbtnListener;
    private ActivityDialog loadingDialog;
    // 车身颜色、油号
    private MyGridView1 gridviewColor, gridviewOil;
    /**
     * Fuel-number options; starts empty and is replaced in handler by the option list of the last
     * property.
     */
    private List<publicsh_addDescription> oilNOList = new ArrayList<publicsh_addDescription>();
    /**
     * Colour options from the response; grid positions are matched to these entries by id through
     * textcolor.
     */
    private List<publicsh_addDescription> colorsList = new ArrayList<publicsh_addDescription>();


    /**
     * Sent with every TreadView request; null until transfermsg sets it.
     */
    private String rentId;

    /**
     * Swatch drawables in grid order, parallel to textcolor, so position i shows colorLogos[i] and
     * stands for colour id textcolor[i].
     */
    private int[] colorLogos = {

            R.drawable.publish_black, R.drawable.publish_white,
            R.drawable.publish_red, R.drawable.publish_green,
            R.drawable.publish_blue, R.drawable.publish_dark_grey,
            R.drawable.publish_silver, R.drawable.publish_yellow,
            R.drawable.publish_champagne, R.drawable.publish_cyan,
            R.drawable.publish_violet, R.drawable.publish_other
    };

    /**
     * Colour id for each grid position: position 3 maps to "7", and position 0 maps to "2", the
     * default stored when the server marks no colour.
     */
    private String[] textcolor = {
            "2", "3", "4", "7",
            "6", "10", "9", "5",
            "11", "12", "8", "1"
    };

    /**
     * Switch views for descrList entries 0 to 7; handler binds only as many as the list holds.
     */
    private int[] textId = {
            R.id.SwitchButton0, R.id.SwitchButton1, R.id.SwitchButton2,
            R.id.SwitchButton3, R.id.SwitchButton4, R.id.SwitchButton5,
            R.id.SwitchButton6, R.id.SwitchButton7
    };
    /**
     * Nine labels but only eight switches, so a ninth entry gets a label and no switch.
     */
    private int[] textViewId = {
            R.id.CharaText0, R.id.CharaText1, R.id.CharaText2,
            R.id.CharaText3, R.id.CharaText4, R.id.CharaText5,
            R.id.CharaText6, R.id.CharaText7, R.id.CharaText8
    };
    /**
     * Properties from the last response in server order; cleared and refilled on each load, and
     * read by checkChanger, isValues and the fuel grid click.
     */
    private ArrayList<PublishDescription> descrList = new ArrayList<PublishDescription>();
    /**
     * Maps switch k to descrList entry k and stores that property's yes or no option id; the size
     * check only skips toggles made before any data has loaded.
     */
    private CompoundButton.OnCheckedChangeListener checkChanger = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton v, boolean bool) {
            if (descrList.size() > 0) {
                switch (v.getId()) {
                    case R.id.SwitchButton0:
                        PublishUtil.strArray.put("propertys" + descrList.get(0).getId(), isValues(0, bool));
                        break;
                    case R.id.SwitchButton1:
                        PublishUtil.strArray.put("propertys" + descrList.get(1).getId(), isValues(1, bool));
                        break;
                    case R.id.SwitchButton2:
                        PublishUtil.strArray.put("propertys" + descrList.get(2).getId(), isValues(2, bool));
                        break;
                    case R.id.SwitchButton3:
                        PublishUtil.strArray.put("propertys" + descrList.get(3).getId(), isValues(3, bool));
                        break;
                    case R.id.SwitchButton4:
                        PublishUtil.strArray.put("propertys" + descrList.get(4).getId(), isValues(4, bool));
                        break;
                    case R.id.SwitchButton5:
                        PublishUtil.strArray.put("propertys" + descrList.get(5).getId(), isValues(5, bool));
                        break;
                    case R.id.SwitchButton6:
                        PublishUtil.strArray.put("propertys" + descrList.get(6).getId(), isValues(6, bool));
                        break;
                    case R.id.SwitchButton7:
                        PublishUtil.strArray.put("propertys" + descrList.get(7).getId(), isValues(7, bool));
                        break;
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.publish_characteristic, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        gridviewColor = (MyGridView1) getView().findViewById(R.id.gridviewColor);
        gridviewOil = (MyGridView1) getView().findViewById(R.id.gridviewOil);

        // The adapter keeps the list object held at this point, and handler later assigns a new
        // list to oilNOList, so the loaded options reach the adapter only through
        // setSelectedPosition.
        gvOilD = new CharacteristicOilD(getActivity(), oilNOList);
        gridviewOil.setAdapter(gvOilD);
        gridviewOil.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the tapped fuel option's id under the last property's key, the same key
                // handler reads to restore the selection; descrList must be non-empty here.
                PublishUtil.strArray.put("propertys" + descrList.get(descrList.size() - 1).getId(),
                        oilNOList.get(position).getId());
                gvOilD.setSelectedPosition(oilNOList.get(position).getId(), oilNOList);
            }

        });

        // The colour grid is built from drawables only; selection is tracked by position and
        // turned into an id through textcolor.
        gridadapter = new CharacteristicD(getActivity(), colorLogos);
        gridviewColor.setAdapter(gridadapter);
        gridviewColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // "color" is written only if the tapped position's id is among the server's
                // colours; otherwise the highlight still moves but the stored colour keeps its
                // earlier value.
                if (colorsList.size() > 0) {
                    for (int i = 0; i < colorsList.size(); i++) {
                        if (colorsList.get(i).getId().equals(textcolor[position])) {
                            PublishUtil.strArray.put("color", colorsList.get(i).getId());
                        }
                    }

                }

                gridadapter.setSelectedPosition(position);
                gridadapter.notifyDataSetChanged();

            }

        });
        // Pull-to-refresh reruns the full load, which overwrites the stored choices with the
        // server's values.
        mSwipeLayout = (PullDownScrollView) getView().findViewById(R.id.id_swipe_ly);
        mSwipeLayout.setRefreshListener(new PullDownScrollView.PullRefreshListener() {
            @Override
            public void onRefresh(PullDownScrollView view) {
                TreadView();
            }
        });
        mSwipeLayout.setPullDownElastic(new PullDownElasticImp(getActivity()));
        TreadView();
    }

    private CharacteristicD gridadapter;
    private CharacteristicOilD gvOilD;

    //开关打开时返回“有/是”选项的id，关闭时返回“无/否”选项的id
    public String isValues(int i, boolean bool) {
        // The last matching option wins, and an empty string comes back when none matches. For
        // options [{id "31", 有}, {id "32", 无}], isValues(i, true) gives "31" and isValues(i,
        // false) gives "32".
        String Character = "";
        for (int k = 0; k < descrList.get(i).getAddDesc().size(); k++) {
            if (bool) {
                if ("有".equals(descrList.get(i).getAddDesc().get(k).getDisplay_name()) || "是".equals(descrList.get(i).getAddDesc().get(k).getDisplay_name())) {
                    Character = descrList.get(i).getAddDesc().get(k).getId();
                }
            } else {
                if ("无".equals(descrList.get(i).getAddDesc().get(k).getDisplay_name()) || "否".equals(descrList.get(i).getAddDesc().get(k).getDisplay_name())) {
                    Character = descrList.get(i).getAddDesc().get(k).getId();
                }
            }

        }
        return Character;
    }


    /**
     * 请求车辆特征数据并给布局填值
     */
    private void TreadView() {
        // A new loading dialog is made on every call, refreshes included; both onSuccess and
        // onFailure dismiss it.
        loadingDialog = Loading.transparentLoadingDialog(getActivity());
        loadingDialog.show();
        // 声明请求参数对象
        RequestParams params = new RequestParams();
        // uid and iflogin come from the user held by BJApplication, so mUser must be set before
        // this fragment loads.
        params.put("uid", BJApplication.getInstance().mUser.getUid());
        params.put("iflogin", BJApplication.getInstance().mUser.getIfLogin());
        params.put("rentId", rentId);
        loadingDialog.setRequest(BJApplication.getHttpClientProcessor()
                .get(getActivity(), Constants.INTER
                                + "PublishCar/Characteristic?",
                        ParamsUtil.getSignParams("get", params), new BaseCallback() {

                            @Override
                            public void onSuccess(String content) {

                                // Ends the pull-down animation first so it stops even when parsing
                                // fails.
                                mSwipeLayout.finishRefresh();
                                try {
                                    // Clearing first keeps a refresh from appending a second copy
                                    // of each property.
                                    descrList.clear();
                                    // 首先解析独有特征

                                    JSONObject json = new JSONObject(content);
                                    // A missing key or wrong type throws JSONException, which the
                                    // catch below turns into the parse-error toast.
                                    JSONArray jsonArray = json.getJSONArray("property");
                                    for (int i = 0; i < jsonArray.length(); i++) {

                                        PublishDescription description = new PublishDescription();
                                        JSONObject arryList = jsonArray.getJSONObject(i);
                                        description.setId(arryList.getString("id"));
                                        description.setName(arryList.getString("alias_name"));
                                        arryList.getString("values");
                                        JSONArray jsonArray1 = arryList.getJSONArray("values");
                                        List<publicsh_addDescription> listCon = new ArrayList<publicsh_addDescription>();
                                        // fastjson maps each value object onto
                                        // publicsh_addDescription, giving the options whose
                                        // display names isValues and showSwitchButton match.
                                        listCon = JSON.parseArray(jsonArray1.toString(), publicsh_addDescription.class);
                                        description.setAddDesc(listCon);

                                        // The length test treats short text such as "", "[]" or
                                        // "null" as no selection, so only text long enough to be
                                        // an object is read for value_id.
                                        if (arryList.getString("selected") != null
                                                && arryList.getString("selected").length() > 5) {
                                            description.setSelected(arryList.getJSONObject("selected").getString("value_id"));
                                            // The server's selection goes into strArray at once
                                            // and stays the stored value until the user changes
                                            // the switch or grid.
                                            PublishUtil.strArray.put(
                                                    "propertys" + arryList.getString("id"), arryList
                                                            .getJSONObject("selected")
                                                            .getString("value_id"));
                                        } else {
                                            // With no selection, the fallback is
                                            // PublishUtil.FALSE_Values[i], picked by the
                                            // property's position, so i must stay within that
                                            // array.
                                            PublishUtil.strArray.put("propertys" + arryList.getString("id"),
                                                    PublishUtil.FALSE_Values[i]);
                                        }
                                        descrList.add(description);
                                    }
                                    // 解析车身颜色
                                    JSONArray colorsArray = json.getJSONArray("colors");
                                    // Replaces the colorsList object, which the colour tap handler
                                    // reads on every tap.
                                    colorsList = JSON.parseArray(colorsArray.toString(),
                                            publicsh_addDescription.class);

                                    // Reset first so a colour from an earlier load does not
                                    // survive when none is marked now.
                                    PublishUtil.strArray.put("color", "");
                                    for (int i = 0; i < colorsList.size(); i++) {
                                        // If several colours are marked, each is written in turn
                                        // and the last one wins, both in strArray and in the
                                        // highlighted swatch.
                                        if (colorsList.get(i).getSelected() == 1) {
                                            PublishUtil.strArray.put("color", colorsList.get(i).getId());
                                            showColorItem(colorsList.get(i).getId());
                                        }
                                    }
                                    // With no marked colour, id "2" is stored and position 0
                                    // highlighted; the two agree because textcolor[0] is "2".
                                    if (PublishUtil.strArray.get("color") == null || PublishUtil.strArray.get("color").equals("")) {
                                        PublishUtil.strArray.put("color", "2");
                                        gridadapter.setSelectedPosition(0);
                                        gridadapter.notifyDataSetChanged();
                                    }
                                    // View binding is left to handler, which gets the parsed list
                                    // in the message bundle.
                                    Message message = new Message();
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("descrList", descrList);
                                    message.setData(bundle);
                                    message.what = SUCCESS;
                                    handler.sendMessage(message);

                                } catch (Exception e) {
                                    // A parsing exception skips the SUCCESS message, so labels and
                                    // switches keep what they showed before.
                                    ToastUtil.showBottomtoast(getActivity(), "解析异常");
                                }
                                loadingDialog.dismiss();
                            }

                            @Override
                            public void onFailure(Throwable e, String data) {
                                // Nothing is cleared on failure, so strArray and the views keep
                                // the values of the last load.
                                ToastUtil.showBottomtoast(getActivity(), "网络异常");
                                mSwipeLayout.finishRefresh();
                                loadingDialog.dismiss();
                            }

                        })
        );
    }

    /**
     * Highlights the grid position whose textcolor id equals id; an id not in textcolor leaves the
     * highlight as it was.
     */
    private void showColorItem(String id) {
        for (int i = 0; i < textcolor.length; i++) {
            if (id.equals(textcolor[i])) {
                gridadapter.setSelectedPosition(i);
                gridadapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Built as a field with the no-argument constructor, so it runs on the looper of the thread
     * that creates the fragment.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            TextView textViewk;
            UISwitchButton SwitchButtoni;
            // Shadows the field and holds the list carried in the message.
            ArrayList<PublishDescription> descrList;
            switch (msg.what) {

                case SUCCESS:
                    descrList = (ArrayList<PublishDescription>) msg.getData().get("descrList");
                    for (int i = 0; i < descrList.size(); i++) {
                        PublishDescription description = descrList.get(i);

                        // Only the first nine entries get labels, and the last entry's options
                        // become the fuel list only when it falls in that range.
                        if (i < textViewId.length) {
                            textViewk = (TextView) getView().findViewById(textViewId[i]);
                            textViewk.setText(description.getName());
                            if (i == descrList.size() - 1) {
                                oilNOList = description.getAddDesc();
                            }
                        }
                        if (i < textId.length) {
                            // setChecked runs before the listener is attached, so on the first
                            // load the restored state is not written back through checkChanger.
                            SwitchButtoni = (UISwitchButton) getView().findViewById(textId[i]);
                            SwitchButtoni.setChecked(showSwitchButton(description));
                            SwitchButtoni.setOnCheckedChangeListener(checkChanger);
                        }
                    }
                    // Skipped on an empty list, because size() - 1 would be -1.
                    if (descrList.size() > 0) {
                        // Restores the fuel highlight from strArray, which holds the server's
                        // selection or the FALSE_Values fallback, and hands the new option list to
                        // the adapter.
                        gvOilD.setSelectedPosition(PublishUtil.strArray.get("propertys" + descrList.get(descrList.size() - 1).getId()), oilNOList);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Tells whether the selected value is the 有/是 option. showboolean is overwritten on every
     * pass, so only the last pass counts, and by then id holds the last yes option's id; an empty
     * option list gives false. For options [{id "32", 无}, {id "31", 有}] and selected "31", pass 0
     * compares "" and gives false, pass 1 compares "31" and gives true.
     */
    public static Boolean showSwitchButton(PublishDescription description) {
        boolean showboolean = false;
        String id = "";
        for (int j = 0; j < description.getAddDesc().size(); j++) {
            if ("有".equals(description.getAddDesc().get(j).getDisplay_name()) || "是".equals(description.getAddDesc().get(j).getDisplay_name())) {
                id = description.getAddDesc().get(j).getId();
            }
            if (id.equals(description.getSelected())) {
                showboolean = true;
            } else {
                showboolean = false;
            }
        }

        return showboolean;
    }


    @Override
    public void onAttach(Activity activity) {
        try {
            // A host that does not implement the interface makes the cast throw; the exception is
            // swallowed and mbtnListener stays null.
            mbtnListener = (FragmentTabAdapter.RadioGroupListener) activity;
        } catch (Exception e) {
        }
        super.onAttach(activity);
    }

    @Override
    public void transfermsg(String id) {
        // Only stores the id; it takes effect on the next TreadView call.
        rentId = id;
    }


    /**
     * The one message code handler acts on; other codes are ignored.
     */
    private static final int SUCCESS = 1;


}
