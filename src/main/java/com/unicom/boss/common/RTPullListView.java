/*
 * A ListView whose header row is slid into view by changing its top padding, from -headHeight
 * (hidden) to 0 (fully shown). onTouchEvent tracks a drag that begins while the first row is
 * visible. It drives the states DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING.
 * showState repaints the header for the current state. A release in RELEASE_TO_REFRESH calls the
 * listener, and the header then stays open until onRefreshComplete returns the view to DONE.
 */
package com.unicom.boss.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.unicom.boss.igrid.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新列表。列表顶部有一个表头行（pulllist_head），平时隐藏；在列表顶端下拉超过表头高度后松开，
 * 进入刷新状态并调用 onRefresh()，onRefreshComplete() 结束刷新。
 */
public class RTPullListView extends ListView {
	public interface OnRefreshListener {
		void onRefresh();
	}

	/**
	 * While the state is REFRESHING, drags no longer move the header, until onRefreshComplete
	 * resets it.
	 */
	private static final int DONE = 0;
	private static final int PULL_TO_REFRESH = 1;
	private static final int RELEASE_TO_REFRESH = 2;
	private static final int REFRESHING = 3;

	/**
	 * 手指移动距离与表头露出高度之比
	 */
	private static final int RATIO = 2;

	private LinearLayout headView;
	private ImageView arrowImageView;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView lastUpdatedTextView;
	/**
	 * Natural header height, measured in the constructor; it is both the pull threshold and the
	 * negative padding that hides the header.
	 */
	private int headHeight;

	private int state = DONE;
	/**
	 * True while the current gesture started, or later reached, the top of the list; startY is the
	 * y at which tracking began.
	 */
	private boolean recording = false;
	private int startY;

	private OnRefreshListener refreshListener;

	public RTPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = LayoutInflater.from(context).inflate(R.layout.pulllist_head, null);
		headView = (LinearLayout) view.findViewById(R.id.head_contentLayout);
		arrowImageView = (ImageView) view.findViewById(R.id.head_arrowImageView);
		progressBar = (ProgressBar) view.findViewById(R.id.head_progressBar);
		tipsTextView = (TextView) view.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) view.findViewById(R.id.head_lastUpdatedTextView);
		// Measured with unspecified specs before any layout, so that its natural height is known
		// up front.
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = view.getMeasuredHeight();
		// Added as a non-selectable header, so it is row 0 and getFirstVisiblePosition() == 0
		// means the header row is on screen.
		addHeaderView(view, null, false);
		// Starting in DONE applies the -headHeight padding, so the header begins hidden.
		showState();
	}

	public void setonRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	/**
	 * 刷新完成：隐藏表头并记下更新时间
	 */
	public void onRefreshComplete() {
		// Without this call the header stays open and further pulls are ignored.
		state = DONE;
		// The label is the updating string followed by the current date and time.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
		lastUpdatedTextView.setText(getContext().getString(R.string.updating) + format.format(new Date()));
		showState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Tracking starts here only at the top of the list; otherwise MOVE can start it later,
			// once the list has scrolled up to the top.
			if (getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = y;
			}
			if (recording && state != REFRESHING) {
				// Example with RATIO 2 and headHeight 60: a 150-pixel drag shows 75, which is at
				// least 60, so RELEASE_TO_REFRESH; a 50-pixel drag shows 25, so PULL_TO_REFRESH;
				// dragging upward gives 0 or less, so DONE.
				int shown = (y - startY) / RATIO;
				if (shown >= headHeight) {
					state = RELEASE_TO_REFRESH;
				} else if (shown > 0) {
					state = PULL_TO_REFRESH;
				} else {
					state = DONE;
				}
				showState();
				if (state != DONE) {
					// shown - headHeight reveals that many pixels; at shown 75 the padding is +15,
					// so the header stretches past its own height.
					headView.setPadding(0, shown - headHeight, 0, 0);
					// 下拉时不滚动列表
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Each gesture ends tracking; a release short of the threshold snaps the header
			// closed, while a release past it keeps the header open.
			recording = false;
			if (state == RELEASE_TO_REFRESH) {
				state = REFRESHING;
				showState();
				if (refreshListener != null) {
					// Called from the touch handler, so the listener runs on the UI thread and
					// should not block.
					refreshListener.onRefresh();
				}
			} else if (state == PULL_TO_REFRESH) {
				state = DONE;
				showState();
			}
			break;
		}
		// Events not consumed above still reach the ListView, so normal scrolling and clicks keep
		// working.
		return super.onTouchEvent(event);
	}

	/**
	 * 按状态设置表头：隐藏、下拉刷新、松开刷新或正在刷新
	 */
	private void showState() {
		switch (state) {
		case PULL_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(R.drawable.arrow_down);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		case RELEASE_TO_REFRESH:
			arrowImageView.setVisibility(View.VISIBLE);
			arrowImageView.setImageResource(R.drawable.arrow_up);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.release_to_refresh);
			break;
		case REFRESHING:
			// Zero padding holds the header fully open during the refresh.
			headView.setPadding(0, 0, 0, 0);
			arrowImageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText(R.string.refreshing);
			break;
		default:
			// A negative padding equal to the header height pushes the header out of view.
			headView.setPadding(0, -headHeight, 0, 0);
			arrowImageView.setImageResource(R.drawable.arrow_down);
			progressBar.setVisibility(View.GONE);
			tipsTextView.setText(R.string.pull_to_refresh);
			break;
		}
	}
}
