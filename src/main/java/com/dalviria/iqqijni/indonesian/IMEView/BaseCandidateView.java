package com.dalviria.iqqijni.indonesian.IMEView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.dalviria.iqqijni.indonesian.IMEController;
import com.dalviria.iqqijni.indonesian.globalconfig.GlobalConfig;
import com.dalviria.iqqijni.indonesian.globalconfig.IMEFramework;

import iqt.iqqi.inputmethod.Resource.BaseClass.CandidateViewFramework;

import java.util.List;

/**
 * The candidate bar of BaseCandidateViewContainer (id service_candidates_view). Picked and
 * long-pressed words go to the current entry of GlobalConfig.imeList.
 */
public class BaseCandidateView extends CandidateViewFramework {

	/**
	 * Told when new suggestions reach this view while the container's 2D grid is open.
	 */
	public interface OnAppendFinishListener {
		void refresh();
	}

	private OnAppendFinishListener mOnAppendFinishListener;

	/**
	 * The 2D grid's scroll listener. The grid holds every suggestion from the start, and later
	 * ones reach it through OnAppendFinishListener, so scrolling needs no action.
	 */
	public AbsListView.OnScrollListener mGridCandadateTextOnScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};

	public BaseCandidateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The container hides this view (INVISIBLE) while its 2D grid is open; new words are then
	 * pushed into the grid.
	 */
	@Override
	public void setSuggestions(List<CharSequence> suggestions, boolean completions,
			boolean typedWordValid, boolean haveMinimalSuggestion) {
		super.setSuggestions(suggestions, completions, typedWordValid, haveMinimalSuggestion);
		if (mOnAppendFinishListener != null && getVisibility() == View.INVISIBLE && getContentSize() > 0) {
			mOnAppendFinishListener.refresh();
		}
	}

	public void setOnAppendFinishListener(OnAppendFinishListener listener) {
		mOnAppendFinishListener = listener;
	}

	/**
	 * Public, so the container can compare it with the bar's width.
	 */
	@Override
	public int computeHorizontalScrollRange() {
		return super.computeHorizontalScrollRange();
	}

	public int getmScrollX() {
		return getScrollX();
	}

	public void scrollPrev() {
		toPrePage();
	}

	public void scrollNext() {
		toNextPage();
	}

	public List<CharSequence> getSuggestions() {
		return mSuggestions;
	}

	/**
	 * True when the only word is both first and last, so there is nothing to page to.
	 */
	public boolean FirstCandidateIsLastSegguest() {
		return getContentSize() == 1;
	}

	public int getCurrentImeNumber() {
		return getCurrentIme().getIMENumber();
	}

	@Override
	protected void MotionEvent_ACTION_UP(CharSequence s, int index, boolean scrolled,
			boolean showingCompletions, List<CharSequence> suggestions) {
		getCurrentIme().MotionEvent_ACTION_UP(s, index, scrolled, showingCompletions, suggestions);
	}

	@Override
	protected int deleteLearnedWord(CharSequence s, int index) {
		return getCurrentIme().deleteLearnedWord(s, index);
	}

	private IMEFramework getCurrentIme() {
		return GlobalConfig.imeList[IMEController.getCurrentIMEIndex()];
	}
}
