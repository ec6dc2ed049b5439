/*
 * Slides a view back to its resting vertical position: each method animates translationY from a
 * fixed pixel offset to 0 and starts at once, differing only in offset size and duration.
 */
package dmv.ms.gamestore.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AnimationUtil {

    public static void animateSliding(RecyclerView.ViewHolder holder, boolean positive) {
        AnimatorSet animatorSet = new AnimatorSet();
        // When positive is true the item starts 100 px above its slot (negative translation) and
        // drops into place; when false it starts below and rises.
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationY", positive ? -100 : 100, 0);
        animator.setDuration(800);
        animatorSet.playTogether(animator);
        animatorSet.start();
    }

    public static void bottomUp(View view) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 150, 0);
        animator.setDuration(1500);
        animatorSet.playTogether(animator);
        animatorSet.start();
    }

    public static void animate(RecyclerView.ViewHolder holder, boolean positive) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Same motion as animateSliding, but with a smaller 80 px offset and a shorter 700 ms run.
        ObjectAnimator animator = ObjectAnimator.ofFloat(holder.itemView, "translationY", positive ? -80 : 80, 0);
        animator.setDuration(700);
        animatorSet.playTogether(animator);
        animatorSet.start();
    }
}
