/*
 * A comment input that takes over the paste action from the text context menu. It reads the first
 * clipboard item as text and runs it through SmileUtils. The result replaces the current
 * selection, or is inserted at the cursor when nothing is selected.
 */
package com.bridador.jch.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.bridador.jch.utils.SmileUtils;

/**
 * 评论输入框：粘贴时把剪贴板里的文字按表情编码换成表情图片再插入光标处，
 * 这样复制来的带表情的评论粘贴后仍显示为表情
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTextContextMenuItem(int id) {
		// Only paste is intercepted; every other menu id falls through to EditText's own handling
		// at the end.
		if (id == android.R.id.paste) {
			ClipboardManager clipboard = (ClipboardManager) getContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard == null ? null : clipboard.getPrimaryClip();
			if (clip != null && clip.getItemCount() > 0) {
				// coerceToText also yields text for items that hold a URI or an intent, so more
				// than plain-text clips are accepted.
				CharSequence text = clip.getItemAt(0).coerceToText(getContext());
				if (text != null && text.length() > 0) {
					CharSequence smiled = SmileUtils.getSmiledText(getContext(), text.toString());
					Editable editable = getEditableText();
					// The selection ends can come in either order when text was selected
					// backwards, so min and max put them in order. The outer max turns the -1
					// reported when there is no selection into 0. For a selection from 7 back to
					// 3, offsets 3 to 7 are replaced.
					int start = Math.max(0, Math.min(getSelectionStart(), getSelectionEnd()));
					int end = Math.max(0, Math.max(getSelectionStart(), getSelectionEnd()));
					editable.replace(start, end, smiled);
				}
			}
			// The paste is reported as handled even when the clipboard is empty or holds no text,
			// so the base class never pastes the raw clip on its own.
			return true;
		}
		return super.onTextContextMenuItem(id);
	}
}
