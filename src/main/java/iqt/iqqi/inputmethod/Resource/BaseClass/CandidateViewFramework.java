package iqt.iqqi.inputmethod.Resource.BaseClass;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;

import iqt.iqqi.inputmethod.Resource.Config.CommonConfig;
import iqt.iqqi.inputmethod.Resource.Config.CommonConfig.SkinStyle;
import iqt.iqqi.inputmethod.Resource.IMECommonOperator;
import iqt.iqqi.inputmethod.Resource.IMEServiceInfo;
import iqt.iqqi.inputmethod.Resource.iqlog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The candidate bar: draws the suggestions in one row, scrolled horizontally. A tap on a word
 * (or the D-pad centre, or Shift with a digit) hands it to the current IME through
 * MotionEvent_ACTION_UP; a long press asks the IME to delete it from the learned words.
 */
public abstract class CandidateViewFramework extends View {
	private static final String TAG = "===CandidateViewFramework";

	private static final int MAX_SUGGESTIONS = 20;

	private static final int OUT_OF_BOUNDS = -1;

	private static final int RECOMMENDED_COLOR = 0xFF2979FF;

	private static final int DIVIDER_COLOR = 0x60808080;

	/**
	 * Word-size setting values, largest first, and the share of the bar height each gives the
	 * text.
	 */
	private static final int[] WORD_SIZE_VALUES = {
			R.string.com_dalviria_iqqijni_para_candidateview_word_huge_value,
			R.string.com_dalviria_iqqijni_para_candidateview_word_large_value,
			R.string.com_dalviria_iqqijni_para_candidateview_word_medium_value,
			R.string.com_dalviria_iqqijni_para_candidateview_word_small_value,
			R.string.com_dalviria_iqqijni_para_candidateview_word_smallest_value };

	private static final float[] WORD_SIZE_RATIOS = { 0.55f, 0.47f, 0.4f, 0.34f, 0.28f };

	/**
	 * Offered in a URL field while nothing is being composed.
	 */
	private static final CharSequence[] DEFAULT_DOMAIN_NAMES = { ".com", ".net", ".org", "www." };

	protected List<CharSequence> mSuggestions = new ArrayList<CharSequence>();

	private boolean mShowingCompletions;

	private boolean mTypedWordValid;

	private boolean mHaveMinimalSuggestion;

	/**
	 * Left edge and width of each word's slot in content coordinates; mTotalWidth is their sum
	 * and the horizontal scroll range.
	 */
	private int[] mWordX = new int[MAX_SUGGESTIONS];

	private int[] mWordWidth = new int[MAX_SUGGESTIONS];

	private int mTotalWidth;

	private int mTouchIndex = OUT_OF_BOUNDS;

	private int mDpadIndex = OUT_OF_BOUNDS;

	private boolean mScrolled;

	private boolean mLongPressed;

	private Paint mPaint = new Paint();

	private Drawable mHighlight;

	private GestureDetector mGestureDetector;

	private int mWordGap;

	private int mMinWordWidth;

	public CandidateViewFramework(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		mWordGap = (int) (10 * density);
		mMinWordWidth = (int) (40 * density);
		mHighlight = getResources().getDrawable(R.drawable.iqqi_btn_highlight_pressed);
		mPaint.setAntiAlias(true);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Called only once the finger has moved past the touch slop.
				mScrolled = true;
				mTouchIndex = OUT_OF_BOUNDS;
				scrollWordsTo(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				int index = getWordIndexAt((int) e.getX());
				if (index != OUT_OF_BOUNDS) {
					mLongPressed = true;
					int result = deleteLearnedWord(mSuggestions.get(index), index);
					iqlog.i(TAG, "deleteLearnedWord() result:" + result);
				}
			}
		});
		setHorizontalScrollBarEnabled(false);
		setWillNotDraw(false);
	}

	/**
	 * Hands a picked word to the current IME.
	 */
	protected abstract void MotionEvent_ACTION_UP(CharSequence s, int index, boolean scrolled,
			boolean showingCompletions, List<CharSequence> suggestions);

	/**
	 * Asks the current IME to delete a long-pressed word from the learned words; returns its
	 * result (0 on success).
	 */
	protected abstract int deleteLearnedWord(CharSequence s, int index);

	public static int getMaxSuggest() {
		return MAX_SUGGESTIONS;
	}

	/**
	 * Shows up to getMaxSuggest() words from the start of the row; null clears the bar.
	 */
	public void setSuggestions(List<CharSequence> suggestions, boolean completions,
			boolean typedWordValid, boolean haveMinimalSuggestion) {
		iqlog.i(TAG, "setSuggestions()");
		clear();
		if (suggestions != null) {
			for (CharSequence suggestion : suggestions) {
				if (mSuggestions.size() == MAX_SUGGESTIONS) {
					break;
				}
				mSuggestions.add(suggestion);
			}
		}
		mShowingCompletions = completions;
		mTypedWordValid = typedWordValid;
		mHaveMinimalSuggestion = haveMinimalSuggestion;
		layoutWords();
		invalidate();
		requestContainerLayout();
	}

	public void clearCandidateView() {
		iqlog.i(TAG, "clearCandidateView()");
		setSuggestions(null, false, false, false);
	}

	/**
	 * Drops the words and any focus; the caller asks the container to lay out again.
	 * mSuggestions gets a new list, so a list handed out earlier keeps its words.
	 */
	public void clear() {
		mSuggestions = new ArrayList<CharSequence>();
		mTotalWidth = 0;
		mTouchIndex = OUT_OF_BOUNDS;
		mDpadIndex = OUT_OF_BOUNDS;
		scrollTo(0, getScrollY());
		invalidate();
	}

	public int getContentSize() {
		return mSuggestions.size();
	}

	/**
	 * Action 0 moves the D-pad focus to the word at index and scrolls it into view; action 1
	 * takes that word.
	 */
	public void keyDpadMotion(int action, int index) {
		iqlog.i(TAG, "keyDpadMotion() action:" + action + " index:" + index);
		if (index < 0 || index >= mSuggestions.size()) {
			return;
		}
		if (action == 1) {
			mDpadIndex = OUT_OF_BOUNDS;
			MotionEvent_ACTION_UP(mSuggestions.get(index), index, false, mShowingCompletions, mSuggestions);
			return;
		}
		mDpadIndex = index;
		// A bar that has not been laid out yet has no width to scroll within.
		if (getWidth() > 0) {
			if (mWordX[index] < getScrollX()) {
				scrollWordsTo(mWordX[index]);
			} else if (mWordX[index] + mWordWidth[index] > getScrollX() + getWidth()) {
				scrollWordsTo(mWordX[index] + mWordWidth[index] - getWidth());
			}
			requestContainerLayout();
		}
		invalidate();
	}

	/**
	 * Takes the n-th word (1-based) counted from the first word shown; false if there is none.
	 */
	public boolean takeCandiFromIndex(int n) {
		int first = getWordIndexAt(0);
		int index = ((first == OUT_OF_BOUNDS) ? 0 : first) + n - 1;
		if (index < 0 || index >= mSuggestions.size()) {
			return false;
		}
		MotionEvent_ACTION_UP(mSuggestions.get(index), index, false, mShowingCompletions, mSuggestions);
		return true;
	}

	/**
	 * Scrolls back one page: the word before the first shown one ends at the right edge.
	 */
	public void toPrePage() {
		int target = 0;
		for (int i = 0; i < mSuggestions.size(); i++) {
			if (mWordX[i] + mWordWidth[i] > getScrollX()) {
				target = mWordX[i] - getWidth();
				break;
			}
		}
		scrollWordsTo(target);
		requestContainerLayout();
	}

	/**
	 * Scrolls forward one page: the first word cut off at the right edge comes first.
	 */
	public void toNextPage() {
		int rightEdge = getScrollX() + getWidth();
		int target = rightEdge;
		for (int i = 0; i < mSuggestions.size(); i++) {
			if (mWordX[i] + mWordWidth[i] > rightEdge) {
				target = mWordX[i];
				break;
			}
		}
		scrollWordsTo(target);
		requestContainerLayout();
	}

	/**
	 * Called on every selection change while the bar is shown: in a URL field with nothing
	 * composed and an empty bar, offers the common domain-name parts.
	 */
	public void getDefaultDomainNameCandidate() {
		EditorInfo ei = IMEServiceInfo.getService().getCurrentInputEditorInfo();
		if (ei == null || mSuggestions.size() > 0 || IMECommonOperator.getComposing().length() > 0) {
			return;
		}
		int type = ei.inputType & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION);
		if (type == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI)) {
			iqlog.i(TAG, "getDefaultDomainNameCandidate()");
			setSuggestions(Arrays.asList(DEFAULT_DOMAIN_NAMES), false, false, false);
		}
	}

	@Override
	protected int computeHorizontalScrollRange() {
		return mTotalWidth;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(resolveSize(mTotalWidth, widthMeasureSpec),
				resolveSize(getBarHeight(), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int height = getHeight();
		int y = (int) (height - mPaint.ascent() - mPaint.descent()) / 2;
		int textColor = getTextColor();
		boolean dpadFocus = IMECommonOperator.getKeyDpadMotion();
		for (int i = 0; i < mSuggestions.size(); i++) {
			if (i == mTouchIndex || (dpadFocus && i == mDpadIndex)) {
				mHighlight.setBounds(mWordX[i], 0, mWordX[i] + mWordWidth[i], height);
				mHighlight.draw(canvas);
			}
			// The recommended word: the typed word when it is valid, else the word after it.
			boolean recommended = mHaveMinimalSuggestion && ((i == 1 && !mTypedWordValid) || (i == 0 && mTypedWordValid));
			mPaint.setColor(recommended ? RECOMMENDED_COLOR : textColor);
			CharSequence word = mSuggestions.get(i);
			canvas.drawText(word, 0, word.length(), mWordX[i] + mWordWidth[i] / 2, y, mPaint);
			mPaint.setColor(DIVIDER_COLOR);
			int right = mWordX[i] + mWordWidth[i];
			canvas.drawLine(right, height / 4, right, height * 3 / 4, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent me) {
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			mScrolled = false;
			mLongPressed = false;
			mTouchIndex = getWordIndexAt((int) me.getX());
			invalidate();
		}
		mGestureDetector.onTouchEvent(me);
		switch (me.getAction()) {
		case MotionEvent.ACTION_UP:
			int index = getWordIndexAt((int) me.getX());
			mTouchIndex = OUT_OF_BOUNDS;
			if (index != OUT_OF_BOUNDS && !mLongPressed) {
				MotionEvent_ACTION_UP(mSuggestions.get(index), index, mScrolled, mShowingCompletions, mSuggestions);
			}
			if (mScrolled) {
				requestContainerLayout();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchIndex = OUT_OF_BOUNDS;
			invalidate();
			break;
		}
		return true;
	}

	private int getWordIndexAt(int x) {
		int contentX = x + getScrollX();
		for (int i = 0; i < mSuggestions.size(); i++) {
			if (contentX >= mWordX[i] && contentX < mWordX[i] + mWordWidth[i]) {
				return i;
			}
		}
		return OUT_OF_BOUNDS;
	}

	private void scrollWordsTo(int x) {
		x = Math.max(0, Math.min(x, mTotalWidth - getWidth()));
		scrollTo(x, getScrollY());
		invalidate();
	}

	/**
	 * Lays this view out again (the bar height may have changed) and has the container decide
	 * the arrows and the function row from its scroll range and position, in its requestLayout.
	 * A layout request already pending stops requestLayout below the container, which is then
	 * asked directly.
	 */
	private void requestContainerLayout() {
		ViewParent container = getParent();
		while (container != null && !(container instanceof CandidateViewContainerFramework)) {
			container = container.getParent();
		}
		boolean pending = container != null && container.isLayoutRequested();
		requestLayout();
		if (pending) {
			container.requestLayout();
		}
	}

	private void layoutWords() {
		mPaint.setTextSize(getBarHeight() * getWordSizeRatio());
		int x = 0;
		for (int i = 0; i < mSuggestions.size(); i++) {
			CharSequence word = mSuggestions.get(i);
			mWordX[i] = x;
			mWordWidth[i] = Math.max(mMinWordWidth, (int) mPaint.measureText(word, 0, word.length()) + mWordGap * 2);
			x += mWordWidth[i];
		}
		mTotalWidth = x;
	}

	/**
	 * CANDIDATE_HEIGHT comes from the settings (IMEServiceCommonConfig.updateSettings).
	 */
	private int getBarHeight() {
		if (CommonConfig.CANDIDATE_HEIGHT > 0) {
			return CommonConfig.CANDIDATE_HEIGHT;
		}
		return (int) (48 * getResources().getDisplayMetrics().density);
	}

	/**
	 * The word-size setting (in CommonConfig.USER_SETTINGS) as a share of the bar height;
	 * medium when it is not set.
	 */
	private float getWordSizeRatio() {
		String size = CommonConfig.USER_SETTINGS
				.get(getContext().getString(R.string.com_dalviria_iqqijni_key_candidateview_word_size));
		for (int i = 0; i < WORD_SIZE_VALUES.length; i++) {
			if (getContext().getString(WORD_SIZE_VALUES[i]).equals(size)) {
				return WORD_SIZE_RATIOS[i];
			}
		}
		return WORD_SIZE_RATIOS[2];
	}

	/**
	 * Black on the light bars the container gives these skins, white on the dark ones (the black
	 * bar of BLACK, AWFUL and the other skins, COWBOY, ANDROID_L).
	 */
	private int getTextColor() {
		switch (SkinStyle.valueOf(CommonConfig.KEYBOARD_SKIN_VALUE)) {
		case GRAY:
		case PINK:
		case BLUE:
		case YELLOW:
		case XIAOMI:
		case PRETTY_PINK:
		case HONEY_PINK:
			return 0xFF000000;
		default:
			return 0xFFFFFFFF;
		}
	}
}
