/*
 * Configures the shared id/name picker to list the cached intelligence entries from JCHCache and
 * to return the chosen one with result code 12.
 */
package com.bridador.jch.activity;

import com.bridador.jch.R;
import com.bridador.jch.entity.IdAndNameEntity;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

/**
 * 所需工种选择：列出缓存里的情报需求
 */
public class ConstructionNeedActivity extends IdAndNamePickerActivity {

	/** 代替 RESULT_OK 交给 setResult，与 ConstrutionStatueActiity.RESULT_CODE 不同 */
	public static int RESULT_CODE = 12;

	@Override
	protected int layoutId() {
		return R.layout.activity_construction_need;
	}

	@Override
	protected int listId() {
		return R.id.construction_need_list;
	}

	@Override
	protected String pickerTitle() {
		return "所需工种";
	}

	@Override
	protected List<? extends IdAndNameEntity> pickerItems() {
		// Read each time the screen is created, so it reflects the cache at that moment.
		return JCHCache.getInstance(this).getIntelligences();
	}

	@Override
	protected int resultCode() {
		// Returns the static field, which is not final, so it returns whatever value that field
		// holds at call time.
		return RESULT_CODE;
	}
}
