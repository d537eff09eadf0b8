/*
 * Shows the secondary entries that JCHCache lists for the masterId passed in the Intent, and lets
 * the user tick entries and fill in count and price fields for each. Row widgets write their input
 * straight into the shared mList entities through text watchers and check listeners. When the
 * button is tapped, checkUp validates those entities, value folds the ticked ones into the
 * "~"-joined s and the ","-joined name, and sendBroadCast sends both with action TAG before
 * calling ActivityTaskManager's closeAllActivity. The masterId value picks which group of fields
 * is shown, checked and serialised: 5 uses the team fields, 6 the work fields, 7 the manager
 * fields, and 4 uses the selection only.
 */
package com.bridador.jch.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.bridador.jch.R;
import com.bridador.jch.app.ActivityTaskManager;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.SecondaryEntity;
import com.bridador.jch.utils.JCHCache;
import com.bridador.jch.utils.StringUtils;
import com.bridador.jch.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WorkProfessionContextActivity extends BaseActivity
{
	/**
	 * name and s start empty and are built up only by value(), which appends with += and trims the
	 * trailing separator.
	 */
	private String name = "";
	private String s = "";
	/**
	 * One constant serves two purposes: it is the key under which onCreate registers this activity
	 * with ActivityTaskManager, and it is the action of the broadcast that sendBroadCast sends.
	 */
	public static String TAG = "workprofessioncontextactivity";
	private ListView mListView;
	private ProfessionContextAdapter adapter;
	List<SecondaryEntity> mList;
	/**
	 * STRING, NAME and TYPE are the extra keys of the result broadcast; a receiver must read the
	 * same keys.
	 */
	public static String STRING = "string";
	public static String NAME = "name";
	public static String TYPE = "type";
	private Button mButton;
	/**
	 * Read from the "masterId" extra, defaulting to 0. If the value is anything other than 4 to 7,
	 * checkUp never sets its flag, so every submit stops at the "choose a type" toast.
	 */
	private int masterId;
	private String masterName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_work_profession_context);
		ActivityTaskManager.getInstance().putActivity(TAG, this);
		// The extras must be read before findViewById(), because that method uses masterName for
		// the title and masterId to load the list.
		masterId = getIntent().getIntExtra("masterId", 0);
		masterName = getIntent().getStringExtra("masterName");
		findViewById();
	}

	
	@Override
	public void findViewById()
	{
		initTitle(masterName);
		mList = new ArrayList<SecondaryEntity>();
		// The adapter, checkUp and value all read this same list object, so whatever a row's
		// widgets write into an entity is what gets validated and serialised.
		mList = JCHCache.getInstance(this).getSlavesByMaster(masterId);
		mListView = (ListView) findViewById(R.id.profession_context_list);
		mButton = (Button) findViewById(R.id.button);
		mButton.setText("选好了");
		// The adapter has no list of its own. getCount and getView read mList at every call, so
		// mList must be assigned before setAdapter triggers the first layout pass.
		adapter = new ProfessionContextAdapter(this);
		mListView.setAdapter(adapter);
		initClick();
		
	}

	@Override
	public void initClick()
	{
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Validation must pass before value() runs. value() clears the entities it reads,
				// so calling it on failed input would wipe the user's entries.
				if (!checkUp()) return;
				value();
				sendBroadCast(s,name);
			}

			// Sends s, name and masterId as a string; for masterId 6, TYPE carries "6". It then
			// closes the activities through ActivityTaskManager, which includes this one.
			public void sendBroadCast(String s, String name) {
				Intent mIntent = new Intent();
				mIntent.setAction(TAG);
				mIntent.putExtra(STRING, s);
				mIntent.putExtra(NAME, name);
				mIntent.putExtra(TYPE, "" + masterId);
				sendBroadcast(mIntent);
				ActivityTaskManager.getInstance().closeAllActivity();
			}
			// Walks every ticked entity in list order and runs the validator for the current
			// masterId. The first entity that fails shows its own toast and returns false at once.
			// flag only records that at least one ticked entity passed. For example, with two
			// ticked manager rows where the second has an empty count, the method stops on the
			// second row with the count toast.
			private boolean checkUp() {
				int flag = 0;
				for (SecondaryEntity entity : mList) {
					
					if (entity.isCheck()) {
						if (masterId == 4) {
							flag = 1;
						} else if (masterId == 5) {
							if (team(entity)) {
								flag = 1;
							} else {
								return false;
							}
						} else if (masterId == 6) {
							if (worker(entity)) {
								flag = 1;
							} else {
								return false;
							}
						} else if (masterId == 7) {
							if (manager(entity)) {
								flag = 1;
							} else {
								return false;
							}
						}
					} 
				}
				// This is reached with flag 0 when no entity is ticked, or when masterId matches
				// none of the branches above.
				if (flag == 0) {
					Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请选择" + Utils.type(masterId) + "类型");
					return false;
				}
				return true;
			}
		});
		
	}

	/**
	 * A manager entry needs a count, a low wage and a high wage, all non-empty, checked in that
	 * order. The low value must also not exceed the high value. Each toast uses JCHCache to look
	 * up the entry's name by its slaveid.
	 */
	private boolean manager(SecondaryEntity entity) {
		if ("".equals(entity.getManagerNum())) {
			Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" + 
					JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "所需人数");
			return false;
		}
		if ("".equals(entity.getManagerLow())) {
			Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" + 
					JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "最低月工资");
			return false;
		}
		if ("".equals(entity.getManagerHigh())) {
			Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" +
					JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "最高月工资");
			return false;
		}
		
		if ((!"".equals(entity.getManagerHigh())) && (!"".equals(entity.getManagerLow()))) {
			// The fields are compared as floats, not as strings. For example, low "900" and high
			// "1000" pass, because 900 ≤ 1000, whereas comparing them as strings would put "900"
			// after "1000". Equal values also pass.
			if (Float.parseFloat(entity.getManagerLow() + "") > Float.parseFloat(entity.getManagerHigh() + "")) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "最低月工资不能高于最高月工资");
				return false;
			}
		}
		return true;
	}

	/**
	 * With work flag 1, the entry needs a count and a Baohuo amount. With flag 2, it needs a count
	 * plus a low and a high price, and low must not exceed high when parsed as floats. With any
	 * other flag, the entry passes without checks, although getView resets any flag other than 2
	 * to 1 whenever a row is bound.
	 */
	private boolean worker(SecondaryEntity entity) {
		if (entity.getWorkFlag() == 1) {
			if ("".equals(entity.getWorkNum())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" +
						JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) +  "需要人数");
				return false;
			}
			if ("".equals(entity.getWorkBaohuo())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" +
						JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "包活金额");
				return false;
			}
		} else if (entity.getWorkFlag() == 2) {
			if ("".equals(entity.getWorkNum())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" +
						JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) +  "需要人数");
				return false;
			}
			if ("".equals(entity.getWorkLow())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" +
						JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "工日单价范围");
				return false;
			}
			if ("".equals(entity.getWorkHigh())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" +
						JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "工日单价范围");
				return false;
			}
			if (!"".equals(entity.getWorkHigh())) {
				// For example, low "80.5" and high "60" give 80.5 > 60, so a toast is shown and
				// the method returns false. "60" and "80.5" pass.
				if (Float.parseFloat(entity.getWorkLow()) > Float.parseFloat(entity.getWorkHigh())) {
					Utils.makeToastAndShow(WorkProfessionContextActivity.this, JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) +
							"最低价格大于最高价格，请重新输入");
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * This mirrors worker() using the team fields. Flag 1 requires a count and a Baohuo amount.
	 * Flag 2 requires a count and a low/high pair with low ≤ high.
	 */
	public boolean team(SecondaryEntity entity) {
		if (entity.getTeamFlag() == 1) {
			if ("".equals(entity.getTeamNum())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" + JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "需要人数");
				return false;
			}
			if ("".equals(entity.getTeamBaohuo())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" + JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "包活金额");
				return false;
			}
		} else if (entity.getTeamFlag() == 2) {
			if ("".equals(entity.getTeamNum())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" + JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "需要人数");
				return false;
			}
			if ("".equals(entity.getTeamLow())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" + JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "工日单价范围");
				return false;
			}
			if ("".equals(entity.getTeamHigh())) {
				Utils.makeToastAndShow(WorkProfessionContextActivity.this, "请输入" + JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) + "工日单价范围");
				return false;
			}
			if ((!"".equals(entity.getTeamHigh())) && (!"".equals(entity.getTeamLow()))) {
				if (Float.parseFloat(entity.getTeamLow()) > Float.parseFloat(entity.getTeamHigh())) {
					Utils.makeToastAndShow(WorkProfessionContextActivity.this, JCHCache.getInstance(WorkProfessionContextActivity.this).getSlaveNameById(Integer.valueOf(entity.getSlaveid())) +
							"最低价格大于最高价格，请重新输入");
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Builds the result strings from the ticked entities only, keeping list order. For masterId 4,
	 * ticked entries with slaveid 3 and 8 named A and B give s "3~8~" and name "A,B,"; the trim at
	 * the end turns these into "3~8" and "A,B".
	 */
	private void value() {
		for (int i = 0; i < mList.size(); i++) {
			if (mList.get(i).isCheck()) {
				if (masterId == 5) {
					// For masterId 5 and 6, the flag chooses the serialiser. A flag of 1 uses the
					// BaoHuo form, and any other value uses the GongRi form.
					if (mList.get(i).getTeamFlag() == 1) {
						s += mList.get(i).toTeamBaoHuoString() + "~";
					} else {
						s += mList.get(i).toTeamGongRiString() + "~";
					}
				} else if (masterId == 6) {
					if (mList.get(i).getWorkFlag() == 1) {
						s += mList.get(i).toWorkerBaoHuoString() + "~";
					} else {
						s += mList.get(i).toWorkerGongRiString() + "~";
					}
				}  else if (masterId == 7) {
					s += mList.get(i).toManagerString() + "~";
				} else if (masterId == 4) {
					s += mList.get(i).getSlaveid() + "~";
				}
				name += mList.get(i).getName() + ",";
				// After an entity's text is taken, it is returned to the unticked state, with
				// empty fields and both flags set to 1. These are the same values getView treats
				// as a fresh row.
				mList.get(i).setCheck(false);
				mList.get(i).setTeamNum("");
				mList.get(i).setTeamFlag(1);
				mList.get(i).setTeamBaohuo("");
				mList.get(i).setTeamLow("");
				mList.get(i).setTeamHigh("");
				mList.get(i).setWorkNum("");
				mList.get(i).setWorkFlag(1);
				mList.get(i).setWorkBaohuo("");
				mList.get(i).setWorkLow("");
				mList.get(i).setWorkHigh("");
				mList.get(i).setManagerNum("");
				mList.get(i).setManagerLow("");
				mList.get(i).setManagerHigh("");
			}
		}
		// Each trim removes exactly one trailing separator. This relies on checkUp having let at
		// least one ticked entity through. With nothing appended, substring(0, -1) would throw.
		name = name.substring(0, name.length() - 1);
		s = s.substring(0, s.length() - 1);
	}
	/**
	 * Inner adapter, so it reads the activity's mList and masterId directly. A row's widgets
	 * therefore edit the same entities that the button handler reads.
	 */
	public class ProfessionContextAdapter extends BaseAdapter
	{
		private Context mContext;
		private LayoutInflater mInflater;
		public ProfessionContextAdapter(Context context)
		{
			super();
			mContext = context;
			mInflater = LayoutInflater.from(mContext);
			
		}

		@Override
		public int getCount() 
		{
			return mList.size();
		}

		@Override
		public Object getItem(int arg0)
		{
			return mList.get(arg0);
		}

		@Override
		public long getItemId(int arg0)
		{
			// The row id is the position itself; no entity id is used.
			return arg0;
		}

		@Override
		public View getView(final int position, View v, ViewGroup arg2)
		{
			final ViewHolder holder;
			// entity and mList.get(position) are the same object. Both names are used below.
			final SecondaryEntity entity = mList.get(position);
			// Row views are recycled. A new view is inflated only when there is none to reuse, and
			// its widgets are cached in a ViewHolder stored as the view's tag.
			if (v == null) {
				holder = new ViewHolder();
				v = mInflater.inflate(R.layout.profession_context_item, null);
				holder.mTeamLayout = (RelativeLayout) v.findViewById(R.id.team_layout);
				holder.mWorkerLayout = (RelativeLayout) v.findViewById(R.id.worker_layout);
				holder.mManagerLayout = (RelativeLayout) v.findViewById(R.id.manager_layout);
				holder.mName = (CheckBox) v.findViewById(R.id.worker_profession_check_text);
				holder.mTeamNum = (EditText) v.findViewById(R.id.team_num);
				holder.mTeamBaohuoPrice = (EditText) v.findViewById(R.id.team_price_baohuo);
				// StringUtils.setPricePoint is applied once per inflated view, to each price field
				// but not to the count fields. Recycled views keep it.
				StringUtils.setPricePoint(holder.mTeamBaohuoPrice);
				holder.mTeamLowPrice = (EditText) v.findViewById(R.id.team_price_low);
				StringUtils.setPricePoint(holder.mTeamLowPrice);
				holder.mTeamHighPrice = (EditText) v.findViewById(R.id.team_price_high);
				StringUtils.setPricePoint(holder.mTeamHighPrice);
				holder.mTeamBaohuo = (RadioButton) v.findViewById(R.id.team_baohuo);
				holder.mTeamGongri = (RadioButton) v.findViewById(R.id.team_gongri);
				holder.mgongriLayout = (LinearLayout) v.findViewById(R.id.team_gongri_layout);
				holder.mWorkerNum = (EditText) v.findViewById(R.id.worker_num);
				holder.mWorkerBaohuoPrice = (EditText) v.findViewById(R.id.worker_price_baohuo);
				StringUtils.setPricePoint(holder.mWorkerBaohuoPrice);
				holder.mWorkerLowPrice = (EditText) v.findViewById(R.id.worker_price_low);
				StringUtils.setPricePoint(holder.mWorkerLowPrice);
				holder.mWorkerHighPrice = (EditText) v.findViewById(R.id.worker_price_high);
				StringUtils.setPricePoint(holder.mWorkerHighPrice);
				holder.mWorkerBaohuo = (RadioButton) v.findViewById(R.id.worker_baohuo);
				holder.mWorkerGongri = (RadioButton) v.findViewById(R.id.worker_gongri);
				holder.mWorkerGongriLayout = (LinearLayout) v.findViewById(R.id.worker_gongri_layout);
				holder.mManageNum = (EditText) v.findViewById(R.id.manager_num);
				holder.mManagerLowPrice = (EditText) v.findViewById(R.id.manager_price_low);
				StringUtils.setPricePoint(holder.mManagerLowPrice);
				holder.mManagerHighPrice = (EditText) v.findViewById(R.id.manager_price_high);
				StringUtils.setPricePoint(holder.mManagerHighPrice);
				v.setTag(holder);
			} else {
				holder=(ViewHolder)v.getTag();
			}
			holder.mName.setText(mList.get(position).getName());
			// Recycled rows keep their earlier watchers; the position tag lets only the current row's watchers write back
			if (masterId == 5) {
				holder.mTeamNum.setTag(position);
				holder.mTeamBaohuoPrice.setTag(position);
				holder.mTeamLowPrice.setTag(position);
				holder.mTeamHighPrice.setTag(position);
				// This setText runs before this bind adds its watcher, so the new watcher does not
				// fire for the initial value. Watchers left from earlier binds fire, but their
				// position no longer matches the tag.
				holder.mTeamNum.setText(entity.getTeamNum());
				holder.mTeamNum.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						// The tag holds a boxed Integer, and the comparison with the int position
						// unboxes it, so values are compared rather than references.
						if (((Integer) holder.mTeamNum.getTag()) != position) {
							return;}
								mList.get(position).setTeamNum(s.toString());
					}
				});
				holder.mTeamBaohuoPrice.setText(entity.getTeamBaohuo());
				// Every bind keeps a team flag of 2 and sets any other value to 1. The radios are
				// set to match once both listeners below are in place.
				if (entity.getTeamFlag() != 2) {
					mList.get(position).setTeamFlag(1);
				}
				
				// setOnCheckedChangeListener replaces the previous listener, unlike
				// addTextChangedListener, so a recycled radio always reports to the current
				// position.
				holder.mTeamBaohuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked) {
							mList.get(position).setTeamFlag(1);
							holder.mTeamBaohuoPrice.setVisibility(View.VISIBLE);
							holder.mgongriLayout.setVisibility(View.GONE);
						}
					}
				});
				holder.mTeamHighPrice.setText(entity.getTeamHigh());
				holder.mTeamLowPrice.setText(entity.getTeamLow());
				holder.mTeamGongri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked) {
							mList.get(position).setTeamFlag(2);
							holder.mTeamBaohuoPrice.setVisibility(View.GONE);
							holder.mgongriLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				// The radios are checked only after both listeners are set, so a change of state
				// updates both this row's flag and which price inputs are visible. CompoundButton
				// notifies only when the checked state actually changes.
				if (entity.getTeamFlag() == 2) {
					holder.mTeamGongri.setChecked(true);
				} else {
					holder.mTeamBaohuo.setChecked(true);
				}
				holder.mTeamBaohuoPrice.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mTeamBaohuoPrice.getTag()) != position) {return;}
								mList.get(position).setTeamBaohuo(s.toString());
					}
				});
				holder.mTeamLowPrice.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mTeamLowPrice.getTag()) != position) {return;}
						    mList.get(position).setTeamLow(s.toString());
					}
				});
				holder.mTeamHighPrice.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mTeamHighPrice.getTag()) != position) {return;}
								mList.get(position).setTeamHigh(s.toString());
					}
				});
			} else if (masterId == 6) {
				holder.mWorkerNum.setTag(position);
				holder.mWorkerBaohuoPrice.setTag(position);
				holder.mWorkerLowPrice.setTag(position);
				holder.mWorkerHighPrice.setTag(position);
				// Prefixing "" makes a String. A null field would show as the text "null".
				holder.mWorkerNum.setText("" + entity.getWorkNum());
				holder.mWorkerBaohuoPrice.setText("" + entity.getWorkBaohuo());
				holder.mWorkerLowPrice.setText("" + entity.getWorkLow());
				holder.mWorkerHighPrice.setText("" + entity.getWorkHigh());
				holder.mWorkerNum.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mWorkerNum.getTag()) != position) {return;}
								mList.get(position).setWorkNum(s.toString());
					}
				});
				// As in the team branch, binding keeps a worker flag of 2 and sets any other value to 1.
				if (entity.getWorkFlag() != 2) {
					mList.get(position).setWorkFlag(1);
				}
				holder.mWorkerBaohuoPrice.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mWorkerBaohuoPrice.getTag()) != position) {return;}
								mList.get(position).setWorkBaohuo(s.toString());
					}
				});
			
				// Choosing Baohuo shows the single price field and hides the GongRi low/high
				// layout; the GongRi radio below does the reverse. The selected flag tells
				// worker() and value() which fields apply.
				holder.mWorkerBaohuo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked) {
							mList.get(position).setWorkFlag(1);
							holder.mWorkerBaohuoPrice.setVisibility(View.VISIBLE);
							holder.mWorkerGongriLayout.setVisibility(View.GONE);
						}
					}
				});
				holder.mWorkerGongri.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked)
					{
						if (isChecked) {
							mList.get(position).setWorkFlag(2);
							holder.mWorkerBaohuoPrice.setVisibility(View.GONE);
							holder.mWorkerGongriLayout.setVisibility(View.VISIBLE);
						}
					}
				});
				if (entity.getWorkFlag() == 2) {
					holder.mWorkerGongri.setChecked(true);
				} else {
					holder.mWorkerBaohuo.setChecked(true);
				}
				holder.mWorkerLowPrice.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mWorkerLowPrice.getTag()) != position) {return;}
								mList.get(position).setWorkLow(s.toString());
					}
				});
				holder.mWorkerHighPrice.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mWorkerHighPrice.getTag()) != position) {return;}
								mList.get(position).setWorkHigh(s.toString());
					}
				});
			} else if (masterId == 7) {
				// The manager branch has no flag and no radios. It always uses a count plus a
				// low/high pair.
				holder.mManageNum.setTag(position);
				holder.mManagerLowPrice.setTag(position);
				holder.mManagerHighPrice.setTag(position);
				holder.mManageNum.setText("" + entity.getManagerNum());
				holder.mManagerLowPrice.setText("" + entity.getManagerLow());
				holder.mManagerHighPrice.setText("" + entity.getManagerHigh());
				holder.mManageNum.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mManageNum.getTag()) != position) {return;}
								mList.get(position).setManagerNum(s.toString());
					}
				});
				holder.mManagerLowPrice.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mManagerLowPrice.getTag()) != position) {return;}
								mList.get(position).setManagerLow(s.toString());
					}
				});
				holder.mManagerHighPrice.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
					}
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}
					@Override
					public void afterTextChanged(Editable s) {
						if (((Integer) holder.mManagerHighPrice.getTag()) != position) {return;}
								mList.get(position).setManagerHigh(s.toString());
					}
				});
			}
			// This listener is set before setChecked below, so a change of checked state is stored
			// for this row's position and not for the position the recycled view showed before.
			holder.mName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked)
				{
					
					// The same visibility is applied to whichever detail layout belongs to
					// masterId. For masterId 4, no layout is toggled and only the check state is
					// stored.
					int i = isChecked ? View.VISIBLE : View.GONE;
					if (isChecked) {
						mList.get(position).setCheck(true);
					} else {
						mList.get(position).setCheck(false);
					}
					switch (masterId) {
					case 5:
						holder.mTeamLayout.setVisibility(i);
						break;
					case 6:
						holder.mWorkerLayout.setVisibility(i);
						break;
					case 7:
						holder.mManagerLayout.setVisibility(i);
						break;
					}
					
				}
			});
			// The checkbox state is restored from the entity, so a recycled view shows this row's
			// selection and not the previous row's.
			holder.mName.setChecked(mList.get(position).isCheck());
		
			return v;
		}
		/**
		 * Holds the widgets of one inflated row, so rebinding avoids repeated findViewById
		 * lookups. Each inflated row holds all three groups of fields, team, worker and manager,
		 * whatever the masterId.
		 */
		public class ViewHolder
		{
			private LinearLayout mgongriLayout;
			private RelativeLayout mTeamLayout;
			private RelativeLayout mWorkerLayout;
			private RelativeLayout mManagerLayout;
			private CheckBox mName;
			private EditText mTeamNum;
			private EditText mTeamBaohuoPrice;
			private EditText mTeamLowPrice;
			private EditText mTeamHighPrice;
			private EditText mWorkerNum;
			private EditText mWorkerBaohuoPrice;
			private EditText mWorkerLowPrice;
			private EditText mWorkerHighPrice;
			private EditText mManageNum;
			private EditText mManagerLowPrice;
			private EditText mManagerHighPrice;
			private RadioButton mTeamBaohuo;
			private RadioButton mTeamGongri;
			private RadioButton mWorkerBaohuo;
			private RadioButton mWorkerGongri;
			private LinearLayout mWorkerGongriLayout;
		}
		
	}
}
