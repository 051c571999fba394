/*
 * Places a Compose UI as an activity's content. a reuses a ComposeView that is already the first
 * child of android.R.id.content. Otherwise it builds a new one, fills in any values missing on the
 * decor view, and sets it as the content view with wrap-content size. b is a variant where bit 1
 * of mask drops the parent context to null before calling a.
 */
package c;

import al.p_2;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.compose.ui.platform.ComposeView;
import androidx.lifecycle.e1_2;
import androidx.lifecycle.f1_2;

import v0.o_2;

import v5.e_2;

/**
 * 放置於activity的助手類別
 */
public abstract class a_2 {

	private static final ViewGroup.LayoutParams a = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	/**
	 * 將composer設為activity的畫面內容；若畫面已是ComposeView則直接沿用
	 *
	 * @param activity  顯示內容的activity
	 * @param parent    父層組合上下文，可為null
	 * @param composer  放在ContentView內顯示的composer
	 */
	public static final void a(ComponentActivity activity, o_2 parent, p_2 composer) {
		ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
		// Only the first child is checked; if content has no children, getChildAt returns null and
		// a new view is built.
		View composeView = content.getChildAt(0);

		ComposeView existingComposeView = null;
		if (composeView instanceof ComposeView)
			existingComposeView = (ComposeView) composeView;

		if (existingComposeView != null) {
			existingComposeView.setParentCompositionContext(parent);
			existingComposeView.setContent(composer);
		} else {
			ComposeView newComposeView = new ComposeView(activity, null, 0, 6, null);
			newComposeView.setParentCompositionContext(parent);
			newComposeView.setContent(composer);
			// The decor view values are filled in before setContentView attaches the new view.
			c(activity);
			activity.setContentView(newComposeView, a);
		}
	}

	public static void b(ComponentActivity composeActivity, o_2 compositionContext, p_2 function2, int mask, Object marker) {
		// Bit 1 of mask replaces compositionContext with null, and marker is never read. For
		// example, mask 1 passes null, while mask 0 keeps the given context.
		if ((mask & 1) != 0)
			compositionContext = null;
		a(composeActivity, compositionContext, function2);
	}

	/**
	 * 若decorView尚未設定各ViewTreeOwner，則以此activity補上
	 */
	private static final void c(ComponentActivity activity) {
		View decorView = activity.getWindow().getDecorView();
		// Each of the three pairs checks a getter on the decor view and sets a value from the
		// activity only when it returns null, so existing values are kept.
		if (e1_2.a(decorView) == null)
			e1_2.b(decorView, activity);

		if (f1_2.a(decorView) == null)
			f1_2.b(decorView, activity);

		if (e_2.a(decorView) == null)
			e_2.b(decorView, activity);
	}
}
