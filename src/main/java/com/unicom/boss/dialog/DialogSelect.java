/*
 * Single-choice list dialog. Each text becomes a row with a selection mark, the row at index sel
 * starts selected, and tapping a row moves the mark to it. OK dismisses the dialog and reports
 * onDialogOk and, when a valid row is marked, onDialogSelect with its text and index. The Cancel
 * button and back press both go through the cancel listener and end in onDialogCancel.
 */
package com.unicom.boss.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

/**
 * 选取对话框
 *
 */

public class DialogSelect extends Dialog implements View.OnClickListener,
		android.content.DialogInterface.OnCancelListener {

	private DialogSelectListener listener;
	private String title;
	private String[] texts;
	private int sel = -1;
	private Object param;
	private Context context;

	private TextView btnOk;
	private TextView btnCancel;
	/**
	 * Relies on each row being a direct child of the list layout and holding an image_sel view. It
	 * marks the tapped row and clears every sibling, so at most one row is selected.
	 */
	private View.OnClickListener onItemClick = new View.OnClickListener() {
		public void onClick(View v) {
			LinearLayout vp = (LinearLayout) v.getParent();
			for (int i = vp.getChildCount() - 1; i >= 0; i--) {
				View vi = vp.getChildAt(i);
				vi.setSelected(vi == v);
				ImageView imageView = (ImageView) vi
						.findViewById(R.id.image_sel);
				if (vi == v) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * @param context
	 *            android上下文
	 * @param listener
	 *            提交或取消监听
	 * @param title
	 *            窗口标题
	 * @param sel
	 *            当前选中
	 * @param texts
	 *            选择文本组
	 */
	public DialogSelect(Context context, DialogSelectListener listener,
			String title, int sel, String[] texts) {
		super(context, R.style.dialog);

		this.context = context;
		this.listener = listener;
		this.texts = texts;
		this.title = title;
		this.sel = sel;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dialog_selector);

		setCancelable(true);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(this);

		btnOk = (TextView) findViewById(R.id.id_dialog_ok);
		btnOk.setOnClickListener(this);
		btnCancel = (TextView) findViewById(R.id.id_dialog_cancel);
		btnCancel.setOnClickListener(this);

		TextView txtTitle = (TextView) findViewById(R.id.id_dialog_title);
		txtTitle.setText(title);

		LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);
		// With no texts, a single unclickable 无内容 row is added with no item listener, so nothing
		// can be selected.
		if (texts == null || texts.length == 0) {
			LayoutInflater iInflater = LayoutInflater.from(context);
			final View parent = iInflater.inflate(
					R.layout.dialog_selector_item, null);
			final TextView view = (TextView) parent
					.findViewById(R.id.tv_content);
			view.setClickable(false);
			view.setText("无内容");
			ll.addView(parent);
		} else {
			for (int i = 0; i < texts.length; i++) {
				LayoutInflater iInflater = LayoutInflater.from(context);
				final View parent = iInflater.inflate(
						R.layout.dialog_selector_item, null);
				final TextView view = (TextView) parent
						.findViewById(R.id.tv_content);
				final ImageView imageView = (ImageView) parent
						.findViewById(R.id.image_sel);
				view.setText(texts[i]);
				// An out-of-range sel, such as -1 or 5 for three texts, marks no row.
				parent.setSelected(i == sel);
				if (i == sel) {
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
				parent.setOnClickListener(onItemClick);
				ll.addView(parent);
			}
		}

		if (null != listener) {
			listener.onDialogCreate(this, param);
		}
	}

	public void onClick(View v) {
		if (v == btnOk) {
			onBtnOk();
		} else if (v == btnCancel) {
			cancel();
		}
	}

	private void onBtnOk() {
		dismiss();
		if (null != listener) {
			LinearLayout ll = (LinearLayout) findViewById(R.id.id_dialog_list);
			// Scans the rows for the marked one; if none is marked, sel keeps its constructor
			// value. With texts A, B, C and sel 1, tapping C and then OK sets sel to 2 and reports
			// C, 2.
			for (int i = ll.getChildCount() - 1; i >= 0; i--) {
				View view = ll.getChildAt(i);
				if (view.isSelected()) {
					sel = i;
					break;
				}
			}
		}

		if (null != listener) {
			listener.onDialogOk(this, param);

			// The bounds check skips onDialogSelect when sel is -1 or out of range, or when texts
			// is null or empty.
			if (null != texts && texts.length > sel && sel > -1) {
				listener.onDialogSelect(this, texts[sel], sel);
			}
		}
	}

	private void onBtnCancel() {
		cancel();

		if (null != listener) {
			listener.onDialogCancel(this, param);
		}
	}

	/**
	 * Reached from the Cancel button through cancel() and from back press, since the dialog is
	 * cancelable.
	 */
	public void onCancel(DialogInterface dialog) {
		onBtnCancel();
	}
}
