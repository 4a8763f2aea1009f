/*
 * Full-screen editor for the message text, shown over the background image currently chosen in
 * MessageMakerActivity. On creation it copies the activity's message into its own field and
 * registers itself as the activity's back handler. doBack copies the edited text back, hides the
 * keyboard and hides the fragment container so the activity's main layout shows. The global layout
 * listener takes effect only once it is added to mainLayout's view tree observer, which this class
 * does not do itself.
 */
package com.dorvivio.android.font.simprosys.stylishfonts2.customcanvas;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.dorvivio.android.font.simprosys.stylishfonts2.MessageMakerActivity;
import com.dorvivio.android.font.simprosys.stylishfonts2.R;

/**
 * The message editor, shown over the same background as the message. Back, or the keyboard
 * closing, puts the edited text into the message and shows the main view again.
 */
public class TextLibFragment extends Fragment implements MessageMakerActivity.OnBackPressedListener {
    public ImageView imgEditBackground;
    public RelativeLayout mainLayout;
    EditText edtMessage;
    MessageMakerActivity activity;
    /**
     * Keyboard state from the previous layout pass; only a change from shown to hidden calls
     * doBack.
     */
    boolean keyboardShown = false;

    public ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            mainLayout.getWindowVisibleDisplayFrame(visible);
            int rootHeight = mainLayout.getRootView().getHeight();
            // The keyboard counts as shown when more than a quarter of the root height lies
            // outside the visible frame. Example: a root of 2000px with 1200px visible hides
            // 800px, which is more than 500px, so it counts as shown.
            boolean shown = rootHeight - visible.height() > rootHeight / 4;
            if (keyboardShown && !shown) {
                doBack();
            }
            keyboardShown = shown;
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.text_lib_fragment, container, false);
        // The host must be MessageMakerActivity, or this cast throws.
        activity = (MessageMakerActivity) getActivity();
        mainLayout = view.findViewById(R.id.mainLayout);
        imgEditBackground = view.findViewById(R.id.imgEditBackground);
        edtMessage = view.findViewById(R.id.edtMessage);

        // Uses the activity's current background index, so the editor shows the same image as the
        // message.
        imgEditBackground.setImageResource(MessageMakerActivity.backGround[MessageMakerActivity.backGroundCount]);
        edtMessage.setText(activity.mAutoFitEditText.getText());
        activity.setOnBackPressedListener(this);
        return view;
    }

    @Override
    public void doBack() {
        // The listener is removed and the flag reset before the keyboard is hidden, so that layout
        // change cannot call doBack a second time.
        mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
        keyboardShown = false;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtMessage.getWindowToken(), 0);

        activity.mAutoFitEditText.setText(edtMessage.getText());
        // Hiding the container and showing leyInfoMain returns the activity to its main view.
        activity.collage_text_view_fragment_container.setVisibility(View.GONE);
        activity.leyInfoMain.setVisibility(View.VISIBLE);
    }
}
