package com.dalribex.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.Parcel;

import com.alibaba.fastjson.JSON;
import com.dalribex.car.Car_Address;
import com.dalribex.my.PayResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The beans are filled from the server's replies the way the screens read them: fastjson by
 * property (snake_case keys through setters), gson by field; the calendar finds a day in its
 * lists by date alone; beans handed between screens survive an Intent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeansFromRepliesTest {

    /** As RentA reads the coupon of a reply: JSON.parseObject(object.getString("coupon"), Coupons.class). */
    @Test
    public void couponIsFilledBySnakeCaseKeysWithNumbersGivenAsText() throws Exception {
        String reply = "{\"status\":1,\"info\":\"ok\",\"coupon\":{\"id\":\"12\",\"id_encrypt\":\"x9\","
                + "\"money\":\"20.5\",\"type\":\"2\",\"is_can_use\":\"1\",\"n_end_time\":\"2026-12-31\","
                + "\"num\":\"3\",\"is_show\":1,\"code\":\"C1\"}}";
        JSONObject object = new JSONObject(reply);

        Coupons coupon = JSON.parseObject(object.getString("coupon"), Coupons.class);

        assertEquals("12", coupon.getId());
        assertEquals("x9", coupon.getId_encrypt());
        assertEquals(20.5, Double.valueOf(coupon.getMoney()), 0.0);
        assertEquals("1", coupon.getIs_can_use());
        assertEquals("2026-12-31", coupon.getN_end_time());
        assertEquals(3, coupon.getNum());
        assertEquals(1, coupon.getIs_show());
        assertEquals("C1", coupon.getCode());
    }

    /** As the car list reads a page: nested beans and the camelCase keys of the newer replies. */
    @Test
    public void carListPageFillsItsNestedNotice() {
        String data = "{\"nextPage\":2,\"url\":\"u\",\"list\":[{},{}],"
                + "\"attach\":{\"index\":1,\"nonOpenCityTitle\":\"未开通\",\"nonOpenCityDesc\":\"附近城市的车\"}}";

        SearchCarListResult page = JSON.parseObject(data, SearchCarListResult.class);

        assertEquals(2, page.getNextPage().intValue());
        assertEquals(2, page.getList().size());
        assertEquals(1, page.getAttach().getIndex());
        assertEquals("附近城市的车", page.getAttach().getNonOpenCityDesc());
    }

    /** As the hourly settlement reads its pay ways: gson.fromJson(reply, PayWay.class), by field name. */
    @Test
    public void payMethodsAreFilledByGsonFieldNames() {
        String reply = "{\"pay_selected\":6,\"pay_select\":[{\"title\":\"钱包支付\",\"desc\":\"余额 10\","
                + "\"icon\":\"http://h/i.png\",\"value\":6},{\"title\":\"微信支付\",\"value\":1}]}";

        PayWay way = new Gson().fromJson(reply, PayWay.class);

        assertEquals(6, way.pay_selected);
        assertEquals(2, way.pay_select.size());
        PayMethod wallet = way.pay_select.get(0);
        assertEquals("钱包支付", wallet.getTitle());
        assertEquals("http://h/i.png", wallet.getIcon());
        assertEquals(6, wallet.getValue());
    }

    /** As the discount list reads its items: gson with a TypeToken of List&lt;Discount&gt;. */
    @Test
    public void discountsAreFilledByGsonFromAList() {
        String list = "[{\"item_id\":\"7\",\"rent_id\":\"70\",\"title\":\"周末特惠\",\"date\":\"2026-12-19,2026-12-20\","
                + "\"is_many\":\"1\",\"status\":\"1\",\"type\":\"2\",\"price\":180}]";

        List<Discount> discounts = new Gson().fromJson(list, new TypeToken<List<Discount>>() {
        }.getType());

        Discount d = discounts.get(0);
        assertEquals("7", d.getItem_id());
        assertEquals("2026-12-19,2026-12-20", d.getDate());
        assertEquals(180, d.getPrice());
    }

    /** The calendar asks its parsed holiday list for a day with indexOf(new DateInvaild(day)). */
    @Test
    public void calendarFindsAParsedHolidayByItsDateAlone() {
        List<DateInvaild> holidays = JSON.parseArray(
                "[{\"date\":\"2026-12-24\",\"price\":\"300\",\"is_all\":\"1\"},"
                        + "{\"date\":\"2026-12-25\",\"price\":\"350\",\"is_all\":\"0\"}]", DateInvaild.class);

        int index = holidays.indexOf(new DateInvaild("2026-12-25"));

        assertEquals(1, index);
        assertEquals("350", holidays.get(index).getPrice());
        assertEquals(-1, holidays.indexOf(new DateInvaild("2026-12-26")));
        List<DateInvaild> rented = new ArrayList<DateInvaild>();
        rented.add(new DateInvaild("2026-12-24", "3"));
        assertTrue(rented.contains(new DateInvaild("2026-12-24")));
        assertFalse(rented.contains(new DateInvaild(null)));
    }

    /** The hand-over place picked on one screen is read on the next with getSerializableExtra("Car_Address"). */
    @Test
    public void handOverPlaceSurvivesAnIntent() {
        Car_Address address = JSON.parseObject("{\"id\":\"5\",\"address\":\"西单\",\"price\":\"30元\","
                + "\"type\":\"2\",\"latY\":\"39.9\",\"lngX\":\"116.3\"}", Car_Address.class);
        Intent intent = new Intent().putExtra("Car_Address", address);

        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        Car_Address read = (Car_Address) received.getSerializableExtra("Car_Address");
        assertNotNull(read);
        assertEquals("西单", read.getAddress());
        assertEquals("30", read.getPrice().replace("元", ""));
        assertEquals("116.3", read.getLngX());
    }

    /** As the deposit screens read the Alipay client's answer: "9000" in resultStatus is paid. */
    @Test
    public void alipayAnswerIsSplitIntoStatusAndResult() {
        PayResult paid = new PayResult("resultStatus={9000};memo={};result={{\"alipay_trade_app_pay_response\":"
                + "{\"code\":\"10000\",\"out_trade_no\":\"D1\"}}}");
        assertEquals("9000", paid.getResultStatus());
        assertEquals("{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"D1\"}}",
                paid.getResult());

        PayResult cancelled = new PayResult("resultStatus={6001};memo={用户中途取消};result={}");
        assertEquals("6001", cancelled.getResultStatus());
        assertEquals("", cancelled.getResult());
    }
}
