/*
 * Binds the views of the activity_web layout. inflate builds the hierarchy with no parent, looks
 * up three required children by id, and passes them to the constructor. If a child is missing, it
 * throws a NullPointerException that names the first id it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evvitix.webviewtv.v2.R;
import com.evvitix.webviewtv.view.WebpageView;

import views.ViewFinder;
import kotlin.jvm.internal.Intrinsics;

public final class ActivityWebBinding {
	/** 루트 뷰. */
	public final FrameLayout root;

	/** 전체 화면 모드에서 사용되는 레이아웃 컨테이너. */
	public final FrameLayout fullscreenContainer;

	/** 웹페이지를 포함한 뷰. */
	public final WebpageView webView;

	public ActivityWebBinding(FrameLayout f, FrameLayout f0, ImageView iv, WebpageView w) {
		root = f;
		this.fullscreenContainer = f0;
		this.webView = w;
	}

	public static ActivityWebBinding inflate(LayoutInflater li) {
		// No parent is given, so the root gets no layout parameters from a container and is not
		// attached anywhere.
		View rootView = li.inflate(R.layout.activity_web, null, false);

		// viewId always holds the id being searched for, so when a lookup fails, the error message
		// names that view.
		int viewId = R.id.fullscreenContainer;
		FrameLayout fsbView = (FrameLayout) ViewFinder.findChildViewById(rootView, R.id.fullscreenContainer);
		if (fsbView != null) {
			viewId = R.id.pointer;
			ImageView pointer = (ImageView) ViewFinder.findChildViewById(rootView, R.id.pointer);
			if (pointer != null) {
				viewId = R.id.webView;
				WebpageView webView = (WebpageView) ViewFinder.findChildViewById(rootView, R.id.webView);
				if (webView != null)
					return new ActivityWebBinding((FrameLayout) rootView, fsbView, pointer, webView);
			}
		}

		String resName = rootView.getResources().getResourceName(viewId);
		Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(resName));
		return null;
	}
}
