/*
 * Sets elevation and translation Z on r from its enabled, pressed, focused and hovered state. On
 * API 21, k writes these values directly, and l only refreshes the drawable state. On other
 * versions, l installs a StateListAnimator whose entries are built by createElevationAnimator. f
 * fills a padding rect and q tells when l runs u, which j also calls. The p, i and t hooks do
 * nothing.
 */
package app.fab;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.floatingactionbutton.d_2;

import java.util.ArrayList;
import java.util.List;

import shadow.ShadowHost;

public class FabShadowImpl extends d_2 {

	public FabShadowImpl(FloatingActionButton view, ShadowHost factory) {
		super(view, factory);
	}

	@Override
	public void f(Rect rect) {
		if (((FloatingActionButton.b_2) s).this$0.l) {
			super.f(rect);
		}
		else if (!s()) {
			// When the first check fails and s() is false, each side gets minus half of r's size
			// dimension, e.g. 56 gives -28, and 57 also gives -28 because integer division
			// truncates toward zero; when s() is true the rect is zeroed.
			int padding = (0 - r.getSizeDimension()) / 2;
			rect.set(padding, padding, padding, padding);
		}
		else {
			rect.set(0, 0, 0, 0);
		}
	}

	@Override
	public boolean q() {
		// True exactly in the cases where f does not zero the rect, so it tracks f's first two
		// branches.
		return ((FloatingActionButton.b_2) s).this$0.l || !s();
	}

	@Override
	public float e() {
		return r.getElevation();
	}

	@Override
	public void k(int[] dc) {
		// Only API 21 sets values directly here; other versions rely on the StateListAnimator that
		// l installs.
		if (Build.VERSION.SDK_INT == 21) {
			if (r.isEnabled()) {
				r.setElevation(d);

				if (r.isPressed()) {
					r.setTranslationZ(f);
				}
				else if (r.isFocused() || r.isHovered()) {
					r.setTranslationZ(e);
				}
				else {
					r.setTranslationZ(0.0f);
				}
			}
			else {
				r.setElevation(0.0f);
				r.setTranslationZ(0.0f);
			}
		}
	}

	@Override
	public void l(float ef, float hf, float pf) {
		if (Build.VERSION.SDK_INT == 21) {
			r.refreshDrawableState();
		}
		else {
			// A StateListAnimator plays the first entry whose state set matches, so the order of
			// these addState calls decides priority, and E, added last, acts only when no earlier
			// set matches.
			StateListAnimator animator = new StateListAnimator();

			animator.addState(
					d_2.z_3,
					createElevationAnimator(ef, pf)
			);

			animator.addState(
					d_2.A,
					createElevationAnimator(ef, hf)
			);

			animator.addState(
					d_2.B,
					createElevationAnimator(ef, hf)
			);

			animator.addState(
					d_2.C,
					createElevationAnimator(ef, hf)
			);

			// For state D the elevation jumps to ef at once, then translation Z returns to 0 over
			// 100 ms; on API 22 to 24, a 100 ms step that holds the current translation Z runs
			// first and delays that return.
			AnimatorSet set = new AnimatorSet();
			List<Animator> animatorList = new ArrayList<>();
			animatorList.add(ObjectAnimator.ofFloat(r, "elevation", ef)
					.setDuration(0));

			int sdk_version = Build.VERSION.SDK_INT;

			if (sdk_version >= 22 && sdk_version <= 24) {
				animatorList.add(ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, r.getTranslationZ())
						.setDuration(100));
			}

			animatorList.add(ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, 0.0f)
					.setDuration(100));
			set.playSequentially(animatorList.toArray(new Animator[0]));
			set.setInterpolator(d_2.y);

			animator.addState(d_2.D, set);
			animator.addState(
					d_2.E,
					createElevationAnimator(0.0f, 0.0f)
			);

			r.setStateListAnimator(animator);
		}

		// u runs only when q() holds.
		if (q()) {
			u();
		}
	}

	@Override
	public void j() {
		u();
	}

	@Override
	public void p(ColorStateList rows) {}

	@Override
	public void i() {}

	@Override
	public void t() {}

	/**
	 * Plays an instant elevation change together with a 100 ms translation Z animation; the
	 * interpolator set on the AnimatorSet is applied to both children.
	 */
	public final Animator createElevationAnimator(float ef, float hf) {
		AnimatorSet set = new AnimatorSet();

		set.play(
				ObjectAnimator.ofFloat(r, "elevation", ef)
					.setDuration(0)
		).with(
				ObjectAnimator.ofFloat(r, View.TRANSLATION_Z, hf)
					.setDuration(100)
		);

		set.setInterpolator(d_2.y);
		return set;
	}
}
