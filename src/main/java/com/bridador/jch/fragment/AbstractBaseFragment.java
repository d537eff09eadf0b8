/*
 * Gives fragments shared helpers for network requests, custom dialogs, calling or texting a
 * number, a list footer, number, price and unit conversion, and dates. The date helpers share
 * mYear, mMonth and mDay: showDailsDate fills them from the field's text or from the current time,
 * then asks the hosting activity to show a dialog keyed by that field's view id.
 */
package com.bridador.jch.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridador.jch.R;
import com.bridador.jch.base.BaseFragment;
import com.bridador.jch.myinterface.TimeListener;
import com.bridador.jch.network.IO_Parameter;
import com.bridador.jch.network.NetWorkManager;
import com.bridador.jch.view.widget.MyDialog;
import com.bridador.jch.view.widget.MyYesNoDialog;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public abstract class AbstractBaseFragment extends BaseFragment {

	/**
	 * Both request helpers build the same IO_Parameter and differ only in calling doNetWork or
	 * doNetWork1; a new manager is made per call, and getActivity() must be non-null, so call them
	 * only while attached.
	 */
	public void doNetWorK(String url, Map<String, String> map, boolean flag,
			NetWorkManager.BaseCallResurlt resurlt, int id, Class<?> clazz) {
		IO_Parameter parameter = new IO_Parameter(clazz, id);
		parameter.setUrl(url);
		parameter.setMap(map);
		NetWorkManager manager = new NetWorkManager();
		manager.doNetWork(parameter, getActivity(), flag, resurlt);
	}
	public void doNetIOWorK(String url, Map<String, String> map, boolean flag,
			NetWorkManager.BaseCallResurlt resurlt, int id, Class<?> clazz) {
		IO_Parameter parameter = new IO_Parameter(clazz, id);
		parameter.setUrl(url);
		parameter.setMap(map);
		NetWorkManager manager = new NetWorkManager();
		manager.doNetWork1(parameter, getActivity(), flag, resurlt);
	}
	public void showDails(Context context, String title, String content,
			MyDialog.MyMyDialogListener myDialogListener) {
		new MyDialog(context, title, content, myDialogListener);
	}

	public void showYNDails(String title, String content,
			MyYesNoDialog.MyYesNoDialogLisenter listener, int id) {
		new MyYesNoDialog(getActivity(), title, content, listener, id);
	}

	/**
	 * 拨打电话（直接呼出）
	 * 
	 * @param phoneNum
	 *            电话号码
	 */
	public void onCallMobile(String phoneNum) {
		// ACTION_CALL dials with no confirmation screen, so the app needs the CALL_PHONE
		// permission or startActivity throws a SecurityException.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		getActivity().startActivity(intent);
	}

	/**
	 * 发送信息
	 * 
	 * @param toMobile
	 *            对方号码
	 * @param message
	 *            信息内容
	 */
	public void onSendMobile(String toMobile, String message) {

		// ACTION_SENDTO with an smsto URI opens a messaging app addressed to the number, and the
		// sms_body extra prefills the text; the user still sends it.
		Uri uri = Uri.parse("smsto://" + toMobile);
		Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
		intent.putExtra("sms_body", message);
		getActivity().startActivity(intent);

	}
	public View getFoorView(){
		LayoutInflater inflater = LayoutInflater.from(getActivity());
	   return   inflater.inflate(R.layout.pull_to_load_footer, null);
	}
	
	
	public int getStringint(String intg){
		// Empty text counts as zero; the text is parsed as a float and truncated toward zero, so
		// "12.9" gives 12 and "-1.5" gives -1.
		if (intg.equals("")) {
			intg="0";
		}
		return (int) Float.parseFloat(intg);
	}
	
	public String setPrice(String price){
		float pr = Float.parseFloat(price);
		// Amounts of 10000 or more are shown in units of ten thousand with two decimals, e.g.
		// "25000" gives 2.5, formatted by "#.00" as "2.50万元"; smaller amounts keep the caller's
		// exact text, so "9999" gives "9999元".
		if (pr >= 10000) {
			return getFloat(pr/10000)+"万元";
		}else {
			return price+"元";
		}
	}
	public String getFloat(float pr){
		DecimalFormat decimalFormat=new DecimalFormat("#.00");
		return decimalFormat.format(pr);
	}
	/**
     * 屏幕密度。
     * 根据密度不同，调整显示效果。这样能最大程度上实现多屏幕适配，即屏幕密度来自动调整。
     */
    public static int px2sp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the int cast rounds positive results to the nearest whole unit, e.g.
        // 10 at a factor of 2.75 gives 27.5 + 0.5 = 28; the sp pair uses scaledDensity, which
        // follows the user's font size, while the dip pair uses density.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
 // 获取当前时间
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    TimeListener mTimeListener = null;
    public void showDailsDateLister(TimeListener timeListener,EditText text){
    	this.mTimeListener = timeListener;
    	showDailsDate( text);
    }
    private TextView dateView;

    /** 显示对话框*/
    public void showDailsDate(EditText text) {
    	this.dateView = text;
    	// Empty text falls back to the current date; otherwise the text must match "yyyy年MM月dd日",
    	// and if parsing fails the stack trace is printed and the fields keep their previous
    	// values.
    	if (text.getText().toString().trim().equals("")) {
    		getDateRime();
		} else {
	    		String dateS= text.getText().toString().trim();
	    		SimpleDateFormat sf=new SimpleDateFormat("yyyy年MM月dd日");
	    		System.out.println(dateS);
	    		try {
					Date date=sf.parse(dateS);
					SimpleDateFormat sf2=new SimpleDateFormat("yyyy-MM-dd");
					String da=sf2.format(date);
					// Reformatting to "yyyy-MM-dd" and splitting gives the year, month and day
					// parts; one is subtracted from the month to match Calendar's zero-based
					// months.
					String[] pp=da.split("-");
					mYear=Integer.parseInt(pp[0]);
					mMonth=Integer.parseInt(pp[1])-1;
					mDay= Integer.parseInt(pp[2]);
					System.out.println(mYear+"--"+mMonth+"--"+mDay);
				} catch (ParseException e) {
					e.printStackTrace();
				}
    		}
       getActivity().showDialog(text.getId());
        
    }
    public void getDateRime(){
    	 final Calendar c = Calendar.getInstance();
         mYear = c.get(Calendar.YEAR);
         mMonth = c.get(Calendar.MONTH);
         mDay = c.get(Calendar.DAY_OF_MONTH);
         mHour = c.get(Calendar.HOUR_OF_DAY);
         mMinute = c.get(Calendar.MINUTE);
    }
    public  int getDateInt(String dateS){
    	int int1=0;
    	String[] pp=dateS.split("-");
    	// Packs the parts into one sortable number, e.g. parts 12, 3 and 5 give 120000 + 300 + 5 =
    	// 120305; the input needs at least three dash-separated integers or it throws.
    	int1=Integer.parseInt(pp[0])*10000+Integer.parseInt(pp[1])*100+Integer.parseInt(pp[2]);
    	return int1;
    }
    public static int compareDate(String s, String e) {  
    	  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        try {  
         Date date = format.parse(s);  
         Date date2 = format.parse(e);  
         // Returns 1 when s is later, -1 when earlier and 0 when equal; an unparsable string also
         // yields 0, the same as equal dates.
         if(date.getTime() > date2.getTime()) { 
          return 1;  
         } else if(date.getTime() < date2.getTime()) {  
          return -1;  
         } else {  
          return 0;  
         }  
        } catch (Exception exception) {  
         exception.printStackTrace();  
        }  
        return 0;  
    }  
}
