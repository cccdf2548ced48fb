/*
 * Binds a list of ContentItem rows into a RecyclerView of cards that show a title, a category and
 * an icon, plus an animated indicator for items whose isPlaying is set. onCreateViewHolder
 * inflates the card, and onBindViewHolder fills it, sends the icon load to an ImageLoadTarget and
 * attaches a ContentClickListener. It then calls animateView to fade or slide the row in. The
 * fields lastAnimatedPosition and animateNew are shared between binds and the scroll listener: a
 * row animates only when its position is higher than any animated before, and delays stop growing
 * with position once the list has been scrolled.
 */
package app.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evdavel.qosidahhadramimp3.R;

import e.c.a.b_2;
import e.c.a.d_2;
import e.c.a.g_2;
import e.c.a.k_2;
import e.c.a.s.g.e_2;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import model.item.ContentItem;

public class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public Context context;
  public List<Object> items;
    public ItemClickListener itemClickListener;
    public int layoutStyle;
  public List<ContentItem> contents;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 qualifies, and
     * animateView skips any position not above it, so rows that are rebound or scrolled back into
     * view appear without animation.
     */
    public int lastAnimatedPosition = -1;
    public boolean animateNew = true;
    /**
     * Selects the case in animateView: 1 slides up, 2 fades, 3 slides in from the left and 4
     * slides in from the right. Any other value shows no animation but still advances
     * lastAnimatedPosition.
     */
    public int animationType = 2;

    @Override
    public int getItemCount() {
        return items.size();
    }

  public ContentAdapter(Context context, List<Object> items,int layoutStyle) {
    this.items = items;
    this.context = context;
      this.layoutStyle = layoutStyle;
  }

  @Override
  public int getItemViewType(int position) {
      // Every position reports type 0, which is the type onCreateViewHolder maps to the card
      // layout and the type onBindViewHolder casts to ContentViewHolder.
      return 0;
  }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        // after the first scroll state change, items animate with the first-item timing
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                animateNew = false;
            }
        });
    }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      View rootView;
      RecyclerView.ViewHolder holder = null;
      if(viewType == 0) {
          rootView = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.listcontent_item_card, parent, false);
          holder = new ContentViewHolder(rootView);
          return holder;
      }else {
          rootView = LayoutInflater.from(parent.getContext())
                  .inflate(R.layout.native_ad_container, parent, false);
          holder = new  AdViewHolder(rootView);
          return holder;
      }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder0, int position) {
      ContentViewHolder holder = (ContentViewHolder) holder0;
      // items holds Object, so the element at each bound position must be a ContentItem or this
      // cast fails.
      ContentItem objContent = (ContentItem) items.get(position);
      // Underscores are shown as spaces, so a name a_b_c displays as a b c.
      holder.titleView.setText(objContent.contentName.toString().replace("_", " "));
      holder.categoryView.setText(objContent.contentCategory.toString());
      // A non-null contentImage is loaded from that string into iconView; otherwise the drawable
      // in iconRes is set directly.
      if (objContent.contentImage != null) {
        Log.d("YWV", "objContent.ImageName = " + objContent.contentImage);

        String c_url = objContent.contentImage;
        b_2 request = g_2.g(context).a(c_url).j();
        request.g();
        request.q = false;
        // The result goes to an ImageLoadTarget bound to this holder, which puts it on iconView
        // cropped to a circle.
        request.b(new ImageLoadTarget(holder, holder.iconView));
      } else {
        holder.iconView.setImageResource(objContent.iconRes);
      }

      // Rows whose item has isPlaying set show animView loaded with R.raw.bar3; other rows hide it
      // with GONE, so it takes no space in the card.
      if (objContent.isPlaying) {
        holder.animView.setVisibility(View.VISIBLE);

    /* GLIDE START */
        k_2 req =  g_2.g(context);

        Object obj = R.raw.bar3;
        d_2 reqbuilder =  req.b(Integer.class);
        // signature keyed by package name: the app's version code, or a random value if it can't be read
        Context appContext = req.a;
        String packageName = appContext.getPackageName();
        e.c.a.o.c_2 signature = e.c.a.t.a.a.get(packageName);
        if (signature == null) {
          PackageInfo packageInfo;
          try {
            packageInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
          } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            packageInfo = null;
          }
          // A version code of 12 yields the string 12; if the package lookup failed, a random UUID
          // string is used instead.
          String version = packageInfo != null ? String.valueOf(packageInfo.versionCode) : UUID.randomUUID().toString();
          signature = new e.c.a.t.c_2(version);
          // putIfAbsent keeps whichever value was stored first, so if another bind stored one in
          // the meantime, the stored value replaces the one just built and both binds use the same
          // value.
          e.c.a.o.c_2 existing = e.c.a.t.a.a.putIfAbsent(packageName, signature);
          if (existing != null) {
            signature = existing;
          }
        }
        reqbuilder.i(signature);
        reqbuilder.h = obj;
        reqbuilder.n = true;

        ImageView target = holder.animView;
        e.c.a.u.g_2.a();
        if (target == null) {
          throw new IllegalArgumentException("You must pass in a non null View");
        }
        // Unless reqbuilder.w is set, the view's scale type picks a call: CENTER_CROP calls g(),
        // the three FIT_ types call h(), and every other scale type leaves the request unchanged.
        if (!reqbuilder.w && target.getScaleType() != null) {
          switch (target.getScaleType()) {
            case CENTER_CROP:
              reqbuilder.g();
              break;
            case FIT_CENTER:
            case FIT_START:
            case FIT_END:
              reqbuilder.h();
              break;
            default:
              break;
          }
        }
        // pick the view target matching the request's result class
        g_2 glide = reqbuilder.c;
        Class transcodeClass = reqbuilder.d;
        Objects.requireNonNull(glide.f);
        e_2 viewTarget;
        // The request's class picks the wrapper for animView: a subclass of e.c.a.o.k.e.b_2 gets
        // d_2, exactly Bitmap gets e.c.a.s.g.b_2 (the base that ImageLoadTarget extends), any
        // Drawable type gets c_2, and any other class throws.
        if (e.c.a.o.k.e.b_2.class.isAssignableFrom(transcodeClass)) {
          viewTarget = new e.c.a.s.g.d_2(target);
        } else if (Bitmap.class.equals(transcodeClass)) {
          viewTarget = new e.c.a.s.g.b_2(target);
        } else {
          if (!Drawable.class.isAssignableFrom(transcodeClass)) {
            throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                + ", try .as*(Class).transcode(ResourceTranscoder)");
          }
          viewTarget = new e.c.a.s.g.c_2(target);
        }
        reqbuilder.b(viewTarget);

    /*END GLIDE*/
      } else {
        holder.animView.setVisibility(View.GONE);
      }

      // A new listener on each bind captures this row's holder, its item and its bind-time
      // position.
      holder.parentView.setOnClickListener(new ContentClickListener(holder,objContent,position));

      animateView(holder0.itemView, position);

  }

    public  class ContentViewHolder extends RecyclerView.ViewHolder {

    public ImageView iconView, animView;
        public View parentView ;
    public TextView titleView,categoryView;
    // lets the click listener and image target reach this adapter
    ContentAdapter adapter = ContentAdapter.this;
    public ContentViewHolder(View view) {
      super(view);
        parentView  =  (View) view.findViewById(R.id.view_parent);
      iconView = (ImageView) view.findViewById(R.id.ivIconContent);
      animView = (ImageView) view.findViewById(R.id.iv_anim);
      titleView = (TextView) view.findViewById(R.id.tvContenName);
      categoryView = (TextView) view.findViewById(R.id.tvContenName_category);
    }
  }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface ItemClickListener {
    void onItemClick(ContentItem item,int position
    );
  }


    /**
     * Runs only when position is above lastAnimatedPosition. While animateNew is true, dir is the
     * position and the delay grows with it; once it is false, dir is -1, so every new row takes
     * the fixed first-item timing.
     */
    public final void animateView(View view, int position) {
        if (position > lastAnimatedPosition) {

            int dir = animateNew ? position : -1;
            boolean isFirstItem = (dir == -1);
            int animItemPosition = dir + 1;
            switch (animationType) {
                case 1: {
                    // At position 3 before any scroll, the delay is 150 * 4 = 600 ms and the row
                    // rises from 500 px in 150 ms; after scrolling there is no delay and it rises
                    // from 800 px in 450 ms.
                    int delay = isFirstItem ? 0 : (150 * animItemPosition);
                    int speed = isFirstItem ? 450 : 150;
                    view.setTranslationY(isFirstItem ? 800 : 500);
                    view.setAlpha(0.f);
                    // Animate the content view to 0,0,0 (back to its normal position)
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", isFirstItem ? 800 : 500, 0f);
                    ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f);
                    translationY.setStartDelay(delay);
                    translationY.setDuration(speed);
                    animatorSet.playTogether(translationY, alpha);
                    animatorSet.start();
                    break;
                }
                case 2: {
                    // Integer math: position 3 before scrolling waits 500 * 4 / 3 = 666 ms; after
                    // scrolling, each new row waits 250 ms. The fade lasts 500 ms and passes
                    // through half opacity.
                    int delay = isFirstItem ? 250 : (500 * animItemPosition) / 3;
                    view.setAlpha(0);
                    // Animate the content view to 0,0,0 (back to its normal position)
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0, 0.5f, 1);
                    ObjectAnimator.ofFloat(view, "alpha", 0f).start();
                    alphaAnimator.setStartDelay(delay);
                    alphaAnimator.setDuration(500);
                    animatorSet.play(alphaAnimator);
                    animatorSet.start();
                    break;
                }
                case 3: {
                    int delay = isFirstItem ? 150 : 150 * animItemPosition;
                    int speed = isFirstItem ? 300 : 150;
                    // Both branches start 400 px to the left; only the timing differs. Position 3
                    // waits 600 ms and moves in 150 ms, while first-item timing waits 150 ms and
                    // moves in 300 ms.
                    view.setTranslationX(isFirstItem ? -400 : -400);
                    view.setAlpha(0.f);
                    // Animate the content view to 0,0,0 (back to its normal position)
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX", isFirstItem ? -400 : -400, 0f);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f);
                    ObjectAnimator.ofFloat(view, "alpha", 0f).start();
                    translationX.setStartDelay(delay);
                    translationX.setDuration(speed);
                    animatorSet.playTogether(translationX, alphaAnimator);
                    animatorSet.start();
                    break;
                }
                case 4: {
                    int delay = isFirstItem ? 150 : (150 * animItemPosition);
                    int speed = isFirstItem ? 300 : 150;
                    // The start offset depends on the view's current x, so a row at x 0 slides in
                    // from 400 px to the right, and a row already shifted starts farther out.
                    view.setTranslationX(view.getX()+400);
                    view.setAlpha(0.f);
                    // Animate the content view to 0,0,0 (back to its normal position)
                    AnimatorSet animatorSet = new AnimatorSet();
                    ObjectAnimator translationX = ObjectAnimator.ofFloat(view, "translationX",
                             view.getX()+400,  0f);
                    ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 1f);
                    ObjectAnimator.ofFloat(view, "alpha", 0f).start();
                    translationX.setStartDelay(delay);
                    translationX.setDuration(speed);
                    animatorSet.playTogether(translationX, alphaAnimator);
                    animatorSet.start();
                    break;
                }
            }
            // This is recorded even when animationType matches no case, so the position does not
            // animate on later binds.
            lastAnimatedPosition = position;
        }
    }
}
