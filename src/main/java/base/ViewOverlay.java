package base;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An in-window "dialog": its layout is laid over the activity's content while shown.
 * onTapped is the dismiss request; subclasses animate out and then call hide().
 */
public class ViewOverlay {

    protected Activity activity;
    protected View view;
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onTapped();
        }
    };

    public ViewOverlay(Activity activity, int layoutRes) {
        this.activity = activity;
        // The content view is passed only for the layout params; the view is added on show().
        view = LayoutInflater.from(activity).inflate(layoutRes, getContent(), false);
    }

    private ViewGroup getContent() {
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    public View findView(int id) {
        return view.findViewById(id);
    }

    public void show() {
        // Repeated show() calls add the view only once.
        if (view.getParent() == null) {
            getContent().addView(view);
        }
    }

    public void hide() {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void dismiss() {
        // Dismissing goes through onTapped so that subclasses can animate before hide(); in this
        // class it does nothing.
        onTapped();
    }

    public void onTapped() {
    }
}
