/*
 * Sizes an image view to a desired width and height read from XML. If that width is more than a
 * set fraction of the parent's offered width, both sides shrink in proportion, and if the parent
 * offers less than a threshold width, the view collapses to nothing. The constructor reads the
 * four sizing attributes once. onMeasure applies them only when the parent gives an AT_MOST width
 * and otherwise passes the specs to FinnImageView unchanged.
 */
package no.fenrivex.legacyimageview.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import no.fenrivex.legacyimageview.R;

public class ResponsiveImageView extends FinnImageView {
    private int desiredWidth = 0;
    private int desiredHeight = 0;
    /**
     * Stays 1 only when no attribute set is given; when attributes are read, a missing
     * max_width_ratio becomes -1, which turns the width cap off in onMeasure.
     */
    private float maxWidthRatio = 1f;
    private float minAvailableWidthForVisibility = 0f;

    public ResponsiveImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        if (attributeSet != null) {
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.ResponsiveImageView);
            maxWidthRatio = a.getFloat(R.styleable.ResponsiveImageView_max_width_ratio, -1);
            desiredWidth = a.getDimensionPixelSize(R.styleable.ResponsiveImageView_desired_width, 0);
            desiredHeight = a.getDimensionPixelSize(R.styleable.ResponsiveImageView_desired_height, 0);
            // Read as a pixel size but held as a float so it compares directly with the parent
            // width.
            minAvailableWidthForVisibility = a.getDimensionPixelSize(R.styleable.ResponsiveImageView_min_available_width_for_visibility, 0);
            a.recycle();
        }
    }

    public ResponsiveImageView(Context context) {
        this(context, null);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if(View.MeasureSpec.getMode(widthMeasureSpec)==View.MeasureSpec.AT_MOST) {
            int parentWidth = View.MeasureSpec.getSize(widthMeasureSpec);
            //Scale the width to the calculated width
            float scaledWidth = desiredWidth;
            float scaledHeight = desiredHeight;
            // Example: parent 300px, ratio 0.5, desired 400x200; 150 < 400, so width becomes 150
            // and height 150 / 2 = 75.
            if(maxWidthRatio > 0 && maxWidthRatio * parentWidth < desiredWidth){
                scaledWidth = parentWidth * maxWidthRatio;
                //compute new height for the scaled width, keeping aspect ratio
                float aspectRatio = desiredWidth / (float)desiredHeight;
                scaledHeight = scaledWidth / aspectRatio;
            }

            // Checked after scaling so it overrides it: a parent narrower than the threshold gives
            // a 0x0 view.
            if (parentWidth < minAvailableWidthForVisibility) {
                scaledHeight = 0;
                scaledWidth = 0;
            }

            // EXACTLY makes the superclass measure use these sizes as given; the float values are
            // truncated toward zero.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)scaledWidth, View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int)scaledHeight, View.MeasureSpec.EXACTLY);

        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
