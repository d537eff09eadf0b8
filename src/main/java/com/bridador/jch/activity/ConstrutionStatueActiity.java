/*
 * Configures the shared id/name picker to list the cached project stages from JCHCache and to
 * return the chosen one with result code 11.
 */
package com.bridador.jch.activity;

import com.bridador.jch.R;
import com.bridador.jch.entity.IdAndNameEntity;
import com.bridador.jch.utils.JCHCache;

import java.util.List;

/**
 * 施工阶段选择：列出缓存里的工程阶段
 */
public class ConstrutionStatueActiity extends IdAndNamePickerActivity {

	/** 代替 RESULT_OK 交给 setResult，与 ConstructionNeedActivity.RESULT_CODE 不同 */
	public static int RESULT_CODE = 11;

	@Override
	protected int layoutId() {
		return R.layout.activity_construction_statue;
	}

	@Override
	protected int listId() {
		return R.id.construction_statue_list;
	}

	@Override
	protected String pickerTitle() {
		return "施工阶段";
	}

	@Override
	protected List<? extends IdAndNameEntity> pickerItems() {
		// Read each time the screen is created, so it reflects the cache at that moment.
		return JCHCache.getInstance(this).getStages();
	}

	@Override
	protected int resultCode() {
		// Returns the static field, which is not final, so it returns whatever value that field
		// holds at call time.
		return RESULT_CODE;
	}
}
