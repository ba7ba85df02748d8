package app.ui.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.updaters.SelectableList;
import app.ui.updaters.ViewVisitor;

import app.context.AppContext;

/** View 관련 확장 함수 및 유틸리티 함수들을 보유함. */
public abstract class ViewUtils {
	/** View가 눌린 상태임을 확인하기 위한 배열입니다. */
	public static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};

	/** 빈 상태 배열입니다. */
	public static final int[] EMPTY_STATE_SET = {};

	// The same state sets under the names PlaylistView uses.
	public static final int[] pressedState = PRESSED_STATE_SET;
	public static final int[] normalState = EMPTY_STATE_SET;

	/**
	 * 주어진 위치가 이미 선택되어 있다면 먼저 인접한 위치를 선택한 뒤,
	 * 주어진 위치를 다시 선택합니다.
	 *
	 * @param list 선택할 수 있는 리스트.
	 * @param position 선택될 위치.
	 */
	public static final void selectPositionSafely(
			SelectableList list,
			int position
	) {
		// Moving the selection away first means the final set changes the value. Example: 3
		// selected, position 3 selects 2, then 3.
		if (list.getSelectedPosition() == position) {
			if (position == 0) {
				RecyclerView.Adapter adapter = list.getAdapter();
				// At position 0 the neighbour is 1, used only when the adapter's value is above 1.
				// Otherwise position 0 is set again.
				if ((adapter != null ? adapter.getItemCount() : 0) > 1)
					list.setSelectedPosition(1);
			}
			else list.setSelectedPosition(position - 1);
		}

		list.setSelectedPosition(position);
	}

	/**
	 * 하위 ViewGroup을 재귀적으로 순회하며 각 리프 뷰를 방문합니다.
	 *
	 * @see ViewVisitor
	 */
	public static final void forEachLeafView(
			ViewGroup vg,
			ViewVisitor visitor
	) {
		// ViewGroups, including empty ones, are never passed to the visitor; only their non-group
		// children are.
		int childCount = vg.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			View child = vg.getChildAt(i);

			if (child instanceof ViewGroup)
				forEachLeafView((ViewGroup)child, visitor);
			else visitor.visit(child);
		}
	}

	/**
	 * Dp 값을 픽셀 값으로 변환합니다.
	 */
	public static final int dpToPx(int i) {
		// AppContext.context must be set before this is called.
		Context ctx = AppContext.context;
		// Example: density 2.0 turns 8 dp into 16 px; density 1.5 turns 3 dp into 4.5, which
		// rounds to 5.
		float pxDelta = i * ctx.getResources().getDisplayMetrics().density;
		if (!Float.isNaN(pxDelta))
			return Math.round(pxDelta);
		// Math.round cannot take NaN, so NaN is refused.
		throw new IllegalArgumentException("Cannot round NaN value.");
	}
}
