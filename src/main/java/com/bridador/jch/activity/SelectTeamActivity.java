/*
 * Lets the user pick which teams of a project to pay and type an amount for each, then returns the
 * picks and their total. The caller passes the project id, the distributable amount and an earlier
 * list of picked teams. The screen fetches the first 15 teams whose name matches the text field
 * and fetches again on every edit. Rows whose group id is in the earlier list come back checked,
 * with their earlier amount. The adapter keeps per-row check state in mapCheck and typed amounts
 * in mapReason, both keyed by list position. Finishing checks that at least one row is picked,
 * that every picked row has an amount, and that the total stays within the distributable amount.
 * It then returns with result code 1.
 */
package com.bridador.jch.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.bridador.jch.R;
import com.bridador.jch.app.MyApplication;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.entity.SelectTeamEntity;
import com.bridador.jch.network.request.SelectTeamRequest;
import com.bridador.jch.network.response.SelectTeamResponse;
import com.bridador.jch.utils.CashierInputFilter;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentView(R.layout.activity_select_team)
public class SelectTeamActivity extends BaseActivity implements View.OnClickListener,TextWatcher {

	@ViewInject(R.id.listview)
	private ListView mListView;
	
	@ViewInject(R.id.editext)
	private EditText editext;
	
	@ViewInject(R.id.button)
	private Button button;
	
	@ViewInject(R.id.button_layout)
	private RelativeLayout button_layout;
	
	@ViewInject(R.id.layout)
	private RelativeLayout layout; 
	
	private  String mProjectId;
	private SelectTeamAdapter adapter;
	/**
	 * Rows currently shown; mList1 collects the checked rows on finish, and mList2 holds the
	 * caller's earlier picks used to pre-check rows.
	 */
	private List<SelectTeamEntity> mList;
	private List<SelectTeamEntity> mList1;
	private List<SelectTeamEntity> mList2;
	/**
	 * Keyed by row position rather than group id, so entries only match the current mList; both
	 * maps are created in the adapter constructor.
	 */
	private Map<Integer, Boolean> mapCheck;
	private Map<Integer, String> mapReason;
	/**
	 * Always page 0 with 15 per page, so only the first 15 matches are ever loaded.
	 */
	private static final int CURRENTPAGE = 0;
	private static final String PAGESIZE = "15";
	private String already;
	private String protocol;
	/**
	 * Upper limit for the total of the picked amounts.
	 */
	double distributable;
	Map<Integer, String> mMapContent;
	/**
	 * Sum of the picked rows' prices, rebuilt on each finish tap.
	 */
	double reservedAmount =0;
	/**
	 * Set during the finish scan when any row is checked.
	 */
	boolean flag = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: mListView is used on the next line.
		ViewUtils.inject(this);//绑定
		mMapContent = new HashMap<Integer, String>();
		mListView.setEmptyView(findViewById(R.id.empty));
		Intent intent = getIntent();
		mProjectId = intent.getStringExtra("mProjectId");
		distributable = intent.getDoubleExtra("distributable", 0);
		// The caller must pass a bundle holding this list, and it must be non-null by the time
		// rows arrive, since the reply handler loops over it.
		mList2 = (List<SelectTeamEntity>) intent.getBundleExtra("bundle")
		        .getSerializable("list");
		initTitle("选择支付班组");
		// Creates mList and mList1, which the adapter's getCount and the finish scan need.
		findViewById();
		
		// The adapter constructor also creates mapReason and mapCheck, so it must run before
		// getTeams, whose reply clears and fills them.
		adapter = new SelectTeamAdapter();
		mListView.setAdapter(adapter);
		
		initClick();
		// First fetch, with the still-empty name filter.
		getTeams();
	}
	

	@Override
	public void findViewById() {
		
		button.setText("完成");
		mList = new ArrayList<SelectTeamEntity>();
		mList1 = new ArrayList<SelectTeamEntity>();
	}
	

	@Override
	public void initClick() {
		
		editext.addTextChangedListener(this);
		button.setOnClickListener(this);
	}
	

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

	/**
	 * Each edit empties the rows at once and sends a new request; replies are applied in the order
	 * they arrive.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		mList.clear();
		mList1.clear();
		adapter.notifyDataSetChanged();
		getTeams();
	}
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
	        case R.id.button://完成
			    // Reset before the scan so repeated taps do not add to an earlier total.
			    flag =false;
			    reservedAmount =0;
			    mList1.clear();
		        for(int i=0;i < mList.size(); i++){
		            // Every position below mList.size() was given an entry by the reply handler,
		            // so this unboxing does not meet a null.
		            if(mapCheck.get(i) == true){
		                flag = true;
		                // The first checked row without an amount stops the whole action with a
		                // toast.
		                if(mList.get(i).getPrice() ==null || mList.get(i).getPrice().equals("")){
		                    Toast.makeText(this,"请输入选中班组金额",Toast.LENGTH_SHORT).show();
		                    return ;
		                }
		                // Example: checked rows priced "100" and "50.5" give reservedAmount 150.5.
		                reservedAmount +=Double.parseDouble(mList.get(i).getPrice());
		                mList1.add(mList.get(i));
		            }
		        }
		        if(flag ==false){
		            Toast.makeText(this,"请选择一个班组支付",Toast.LENGTH_SHORT).show();
		            return;
		        }
		        // Strictly greater: with distributable 150, a total of 150.5 shows the dialog,
		        // while exactly 150 is accepted.
		        if(reservedAmount > distributable){
		            final AlertDialog dialog=new AlertDialog(this);
		            dialog.setTitle("提示").setMessage("支付金额超出可分配金额，请重新分配!")
		            .setPositiveButtonClickListener("确定", new View.OnClickListener() {
		                @Override
		                public void onClick(View v) {
		                    // The next finish tap recomputes the total anyway, so this only clears
		                    // it early.
		                    reservedAmount =0;
		                    dialog.dismiss();
		                }
		            } ).show();
		        }else{
		            // The caller receives the checked entities under "entity" and their total
		            // under "reservedAmount" inside a bundle named "bundle".
		            Intent intent = new Intent();
			        Bundle bundle = new Bundle();
			        bundle.putSerializable("entity", (Serializable)mList1);
			        bundle.putDouble("reservedAmount", reservedAmount);
			        intent.putExtra("bundle", bundle);
			        setResult(1, intent);
			        finish();
		        }
			break;
	
			default:
			break;
	    }
	
	}
	private void getTeams(){
		SelectTeamRequest request = new SelectTeamRequest(new Response.Listener<SelectTeamResponse>() {

			@Override
			public void onResponse(SelectTeamResponse arg0) {
				// This local holds the reply status and is unrelated to the field of the same
				// name.
				int flag = arg0.getStatus();
				if(flag == 0){
					// Each answer replaces the rows. An empty one also hides the finish button.
					mList.clear();
					// mapCheck is not cleared, but the loop below rewrites every position in the
					// new list; stale keys beyond its size are never read.
					mapReason.clear();
					// mList was already cleared, so an empty reply leaves an empty list and a
					// hidden finish button.
					if(arg0.getData().size() == 0){
						button_layout.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}else{
						layout.setVisibility(View.VISIBLE);
						button_layout.setVisibility(View.VISIBLE);
						mList.addAll(arg0.getData());
						
						// Each row starts unchecked; if its group id matches an earlier pick, it
						// is checked and that pick's price goes into mapReason. Example: earlier
						// group 12 at "200" matching row 3 gives mapCheck(3) = true and
						// mapReason(3) = "200".
						for(int i = 0; i < mList.size(); i ++){
						    mapCheck.put(i, false);
						    mList.get(i).setCheck(false);
		                    for(int k = 0;k<mList2.size();k++) {
		                        if(mList2.get(k).getGroupId() 
		                                == mList.get(i).getGroupId()){
		                            mList.get(i).setCheck(true);
		                            mapCheck.put(i, true);
		                            mapReason.put(i, mList2.get(k).getPrice());
		                        }
		                    } 
						}
						adapter.notifyDataSetChanged();
					}
				}
			}
		},SelectTeamActivity.this);
		// Reads the user id without a null check, so a user must be logged in.
		request.setUserId(MyApplication.getInstance().getUserInfo().getUserid());
		request.setProjectId(mProjectId);
		// The text currently in the field filters teams by name.
		request.setGroupName(editext.getText().toString());
		request.setCurrentPage(CURRENTPAGE+"");
		request.setPageSize(PAGESIZE);
		WebUtils.doPost(request);
	}
	
	/**
	 * Inner adapter that reads and writes the activity's mList, mapCheck, mapReason and
	 * mMapContent directly.
	 */
	public class SelectTeamAdapter extends BaseAdapter{

		private LayoutInflater mInflater;
		
		public SelectTeamAdapter(){
			mInflater = LayoutInflater.from(getApplicationContext());
			mapReason = new HashMap<Integer, String>();
			mapCheck = new HashMap<Integer, Boolean>();
		}
		
		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup arg2) {
			ViewHolder holder = null;
			if(arg1 == null){
				holder = new ViewHolder();
				arg1 = mInflater.inflate(R.layout.select_team_item, null);
				holder.check = (CheckBox) arg1.findViewById(R.id.check);
				holder.name = (TextView) arg1.findViewById(R.id.name);
				holder.groupName = (TextView) arg1.findViewById(R.id.group_name);
				holder.edit = (EditText) arg1.findViewById(R.id.edit);
				
				arg1.setTag(holder);
			}else{
				holder = (ViewHolder) arg1.getTag();
			}
			
			
			// The field is tagged with the position it now shows, so afterTextChanged stores into
			// the current row.
			holder.edit.setTag(position); 
			InputFilter[] filters = {new CashierInputFilter()};
			holder.edit.setFilters(filters);
			holder.name.setText(mList.get(position).getGroupName());
			holder.groupName.setText(mList.get(position).getGroupType());
			final ViewHolder finalHolder = holder;
			// The old watcher is removed before a new one is added, else a recycled field would
			// keep writing into the row it showed before.
			if(holder.watcher != null){
				holder.edit.removeTextChangedListener(holder.watcher);
			}
			// Non-empty text is stored as the entity's price; emptying the field leaves the last
			// price on the entity while mapReason gets the empty string.
			holder.watcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.length()>0){
                        mList.get(position).setPrice(s.toString());
                        if(null != mMapContent.get(position)){
                            mMapContent.remove(position);
                        }
                        //更新内存数据
                        mMapContent.put(position, s.toString());
                    }
                }
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void afterTextChanged(Editable s) {
                    // Reads the position from the tag rather than the captured one.
                    int position = (Integer) finalHolder.edit.getTag();
                    mapReason.put(position, s.toString());
                }
            };
			holder.edit.addTextChangedListener(holder.watcher);
			// The listener is detached before setChecked so restoring a row's state does not run a
			// listener bound to another position.
			holder.check.setOnCheckedChangeListener(null);
			// A position with no entry shows unchecked.
			holder.check.setChecked(mapCheck.get(position) == null ? false : mapCheck.get(position));
			holder.check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {                    
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {                 
                    // Entity flag and mapCheck are kept in step; the finish scan reads mapCheck.
                    mList.get(position).setCheck(isChecked);                    
                    mapCheck.put(position,isChecked);
                }
            });
			// Amounts typed earlier, or restored from the caller's list, are put back into the
			// field when the row is redrawn; a row without one gets an empty field.
			holder.edit.setText(mapReason.get(position));
			// The watcher added above is already attached when setText runs, so a restored amount
			// fires it and becomes the entity's price; this is how an earlier pick's price reaches
			// getPrice for rows that have been drawn.
			return arg1;
		}
		
		/**
		 * Holds a row's views plus its current watcher, kept so the watcher can be removed on
		 * rebind.
		 */
		public class ViewHolder{
			CheckBox check;
			TextView name;
			TextView groupName;
			EditText edit;
			TextWatcher watcher;
		}
	}

	
}
