/*
 * View binding for the balloon layout. inflate builds the view tree from layout_balloon, and bind
 * looks up each required child by ID, failing fast with the name of the first one missing, then
 * stores the children in final fields. The root itself must be a RelativeLayout, since bind casts
 * it, and getRoot returns that root.
 */
package app.ui.balloon;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.skydoves.balloon.R;

public final class BalloonBinding implements y0.a_2 {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView balloonArrow;

  @NonNull
  public final CardView balloonCard;

  @NonNull
  public final RelativeLayout balloonContent;

  @NonNull
  public final LinearLayout balloonDetail;

  @NonNull
  public final AppCompatImageView balloonIcon;

  @NonNull
  public final AppCompatTextView balloonText;

  private BalloonBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout balloon,
      @NonNull AppCompatImageView balloonArrow, @NonNull CardView balloonCard,
      @NonNull RelativeLayout balloonContent, @NonNull LinearLayout balloonDetail,
      @NonNull AppCompatImageView balloonIcon, @NonNull AppCompatTextView balloonText) {
    this.rootView = rootView;
    this.balloonArrow = balloonArrow;
    this.balloonCard = balloonCard;
    this.balloonContent = balloonContent;
    this.balloonDetail = balloonDetail;
    this.balloonIcon = balloonIcon;
    this.balloonText = balloonText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BalloonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false and added by hand afterwards, so the
    // returned root is the inflated view itself rather than the parent.
    View root = inflater.inflate(R.layout.layout_balloon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BalloonBinding bind(@NonNull View rootView) {
    // Tracks the name of the first required view that is missing
    String missingId;
    // Each lookup sets missingId before searching, so a break leaves it naming the view that
    // failed. Reaching the return means every view was found, and the throw below is skipped.
    missingId: {
      missingId = "balloon";
      RelativeLayout balloon = rootView.findViewById(R.id.balloon);
      if (balloon == null) {
        break missingId;
      }

      missingId = "balloonArrow";
      AppCompatImageView balloonArrow = rootView.findViewById(R.id.balloon_arrow);
      if (balloonArrow == null) {
        break missingId;
      }

      missingId = "balloonCard";
      CardView balloonCard = rootView.findViewById(R.id.balloon_card);
      if (balloonCard == null) {
        break missingId;
      }

      missingId = "balloonContent";
      RelativeLayout balloonContent = rootView.findViewById(R.id.balloon_content);
      if (balloonContent == null) {
        break missingId;
      }

      missingId = "balloonDetail";
      LinearLayout balloonDetail = rootView.findViewById(R.id.balloon_detail);
      if (balloonDetail == null) {
        break missingId;
      }

      missingId = "balloonIcon";
      AppCompatImageView balloonIcon = rootView.findViewById(R.id.balloon_icon);
      if (balloonIcon == null) {
        break missingId;
      }

      missingId = "balloonText";
      AppCompatTextView balloonText = rootView.findViewById(R.id.balloon_text);
      if (balloonText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all children were found.
      return new BalloonBinding((RelativeLayout) rootView, balloon, balloonArrow, balloonCard,
          balloonContent, balloonDetail, balloonIcon, balloonText);
    }
    // If balloon_card is absent, the lookups for balloon and balloonArrow pass and missingId is
    // "balloonCard" when the break fires, so the message reads "Missing required view with ID:
    // balloonCard".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
