/*
 * Composes a framed image from a picture file: a tiled paper mount with a thin border rectangle
 * round the picture, tiled edge strips, and rod or hanger pieces placed according to gua_type,
 * then shows the result in this image view. setmPic runs first: on a background task it stores the
 * asset paths, the picture path and the margin base, and on completion calls updateFrame. The
 * other update methods change one setting and recompose, relying on mPicUriOld and the asset
 * fields that setmPic set. Each composeBitmap pass runs initFrameLayout to measure the picture and
 * assets and compute framePoint, has picFactory draw the rod layer at that size and getCenterBg
 * and Line build the centre layers, and stacks them with centeradd.
 */
package com.rd.hua10.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.lidroid.xutils.task.PriorityAsyncTask;
import com.rd.hua10.entity.ChooseVO;
import com.rd.hua10.util.BitmapUtil;
import com.rd.hua10.util.Contast;
import com.rd.hua10.util.DialogUtils;
import com.rd.hua10.util.FileCache;
import com.rd.hua10.util.ToastUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 类描述： 带有画轴的View
 */
public class FrameZhouImageView extends AppCompatImageView {

    /**
     * Context used to open asset streams and to build the progress dialog; both constructors set
     * it.
     */
    Context context;

    /**
     * Bounds-only decode results (outWidth/outHeight) for the picture and the twelve frame assets,
     * refilled on every initFrameLayout call; frame sizing reads zhouTopOptions or zhouLeftOptions
     * depending on gua_type.
     */
    BitmapFactory.Options picOptions, zhouLineTopOptions, zhouLineBottomOptions, zhouLineLeftOptions, zhouLineRightOptions,
            zhouTopOptions, zhouBottomOptions, zhouLeftOptions, zhouRightOptions,
            zhouGuaTopOptions, zhouGuaBottomOptions, zhouGuaLeftOptions, zhouGuaRightOptions;

    /**
     * mPic holds the full-size picture decoded during a compose and is recycled after drawing;
     * mFinalPic keeps the last composed frame, which showBitmap displays and getmFinalPic returns.
     */
    private Bitmap mPic, mFramePic, mFinalPic;

    /**
     * mPicUri is the path that gets decoded; mPicUriOld is the value BitmapUtil.getFileToPhotos
     * returned in setmPic, and every update method derives mPicUri from it again.
     */
    private String mPicUri, mPicUriOld;

    /**
     * 边框整体尺寸
     */

    private Point framePoint;

    /**
     * Asset paths for the frame pieces, copied from a ChooseVO by setmPic and updateFrame: line_*
     * are tiled edge strips, top/bottom/left/right are rod end pieces, and gua_* are hanger images
     * stretched to half a frame side.
     */
    private String zhouResource_line_top, zhouResource_line_bottom, zhouResource_line_left, zhouResource_line_right,
            zhouResource_top, zhouResource_bottom, zhouResource_left, zhouResource_right,
            zhouResource_gua_top, zhouResource_gua_bottom, zhouResource_gua_left, zhouResource_gua_right;

    /**
     * Asset path of the paper tile repeated under the picture and inside the rod bodies.
     */
    private String paperColorResource;

    /**
     * Hanging style; picks which pieces picFactory draws and whether frame sizes come from the
     * left or the top piece.
     */
    private int gua_type = 0;

    private String lineColor = "#b4000000";
    private String lineColorBottom = "#e6ffffff";
    /**
     * Fill colour of the border rectangle drawn just outside the picture in getCenterBg.
     */
    private String left_top_lineColor = "#CCCCCC";

    /**
     * Margin factor in tenths of the picture width: a base of 2 gives a margin of 20% of the width
     * on each side.
     */
    private int paperWidthBase = 2;
    private int paperWidthSpace = 2;           //横幅尺寸占图片宽度Space=　图片宽 * paperWidthBase * 10 / 100
    /**
     * Factor for the top and bottom margin; initFrameLayout also multiplies it by the picture
     * width, so a 1000x800 picture with base 2 gets 200 px above and below.
     */
    private int paperHeightBase = 2;
    private int paperHeightSpace = 2;
    /**
     * Progress dialog shown while setmPic runs its background task.
     */
    private DialogUtils dialogUtils;

    public int getGua_type() {
        return gua_type;
    }

    /**
     * Values above 6 become 0; any other value, including a negative one, is stored as given.
     * Unlike updateGuaType, nothing is recomposed here.
     */
    public void setGua_type(int gua_type) {
        if (gua_type > 6) {
            gua_type = 0;
        }
        this.gua_type = gua_type;
    }

    public FrameZhouImageView(Context context) {
        super(context);
        this.context = context;
        dialogUtils = new DialogUtils(this.context);
    }

    public FrameZhouImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        dialogUtils = new DialogUtils(this.context);
    }

    /**
     * Reads only the dimensions (inJustDecodeBounds) of the picture and all twelve assets, then
     * computes the margins and framePoint, the full output size. An asset that fails to open just
     * prints a stack trace, and its options object keeps whatever size fields the failed decode
     * left.
     */
    private void initFrameLayout() {
        picOptions = new BitmapFactory.Options();
        picOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPicUri, picOptions);

        zhouLineTopOptions = new BitmapFactory.Options();
        zhouLineTopOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_line_top);
            BitmapFactory.decodeStream(is, null, zhouLineTopOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        zhouLineBottomOptions = new BitmapFactory.Options();
        zhouLineBottomOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_line_bottom);
            BitmapFactory.decodeStream(is, null, zhouLineBottomOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        zhouLineLeftOptions = new BitmapFactory.Options();
        zhouLineLeftOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_line_left);
            BitmapFactory.decodeStream(is, null, zhouLineLeftOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        zhouLineRightOptions = new BitmapFactory.Options();
        zhouLineRightOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_line_right);
            BitmapFactory.decodeStream(is, null, zhouLineRightOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        zhouTopOptions = new BitmapFactory.Options();
        zhouTopOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_top);
            BitmapFactory.decodeStream(is, null, zhouTopOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        zhouBottomOptions = new BitmapFactory.Options();
        zhouBottomOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_bottom);
            BitmapFactory.decodeStream(is, null, zhouBottomOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        zhouLeftOptions = new BitmapFactory.Options();
        zhouLeftOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_left);
            BitmapFactory.decodeStream(is, null, zhouLeftOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        zhouRightOptions = new BitmapFactory.Options();
        zhouRightOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_right);
            BitmapFactory.decodeStream(is, null, zhouRightOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        zhouGuaTopOptions = new BitmapFactory.Options();
        zhouGuaTopOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_gua_top);
            BitmapFactory.decodeStream(is, null, zhouGuaTopOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        zhouGuaBottomOptions = new BitmapFactory.Options();
        zhouGuaBottomOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_gua_bottom);
            BitmapFactory.decodeStream(is, null, zhouGuaBottomOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        zhouGuaLeftOptions = new BitmapFactory.Options();
        zhouGuaLeftOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_gua_left);
            BitmapFactory.decodeStream(is, null, zhouGuaLeftOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        zhouGuaRightOptions = new BitmapFactory.Options();
        zhouGuaRightOptions.inJustDecodeBounds = true;
        try {
            InputStream is = context.getAssets().open(zhouResource_gua_right);
            BitmapFactory.decodeStream(is, null, zhouGuaRightOptions);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // framePoint is created once and reused, so each call overwrites its coordinates.
        if (framePoint == null) {
            framePoint = new Point();
        }

        // Both margins are scaled by the picture width: with outWidth 1000 and a base of 2, 2 * 10
        // * 1000 / 100 = 200 px. Multiplying before dividing keeps integer precision.
        paperWidthSpace = paperWidthBase * 10 * picOptions.outWidth / 100;
        paperHeightSpace = paperHeightBase * 10 * picOptions.outWidth / 100;
        // Styles 3 to 5 hang horizontally (pieces at top and bottom), so the left piece sets the
        // extra size; the others use the top piece. Example: a 1000x800 picture, 200 px margins
        // and a 60x40 top piece give 1000 + 400 + 120 = 1520 by 800 + 400 + 80 = 1280.
        if (gua_type == 3 || gua_type == 4 || gua_type == 5) {
            framePoint.x = picOptions.outWidth + paperWidthSpace * 2 + zhouLeftOptions.outWidth * 2;
            framePoint.y = picOptions.outHeight + paperHeightSpace * 2 + zhouLeftOptions.outHeight * 2;
        } else {
            framePoint.x = picOptions.outWidth + paperWidthSpace * 2 + zhouTopOptions.outWidth * 2;
            framePoint.y = picOptions.outHeight + paperHeightSpace * 2 + zhouTopOptions.outHeight * 2;
        }
    }

    /**
     * 功能描述：拼接背景
     *
     * @param picWidth  图片宽度
     * @param picHeight 图片高度
     */
    private Bitmap getCenterBg(int picWidth, int picHeight) {
        // Builds the centre: paper tiled over the whole canvas, a filled border rectangle, and the
        // full-resolution picture centred on top. composeBitmap passes the frame size minus both
        // piece sizes, which is the picture plus two margins, so centring leaves each margin
        // visible as paper.
        mPic = BitmapFactory.decodeFile(mPicUri);
        Bitmap mCenterBg = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);//设置拼接的图片大小
        Canvas canvas = new Canvas(mCenterBg);//以bmp为低布

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(paperColorResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The paper tile is decoded whole from assets and recycled as soon as the tiling loop
        // finishes.
        Bitmap paperBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Ceiling division makes the tiles cover the canvas; the last row and column overrun the
        // edge and are clipped. Example: width 1400 with a 300 px tile gives (1400 + 299) / 300 =
        // 5 tiles, 1500 px.
        int countHorizontal = (picWidth + paperBitmap.getWidth() - 1) / paperBitmap.getWidth();
        int countVertical = (picHeight + paperBitmap.getHeight() - 1) / paperBitmap.getHeight();
        for (int i = 0; i < countVertical; i++) {
            for (int k = 0; k < countHorizontal; k++) {
                canvas.drawBitmap(paperBitmap, paperBitmap.getWidth() * k, paperBitmap.getHeight() * i, null);
            }
        }
        if (!paperBitmap.isRecycled()) {
            paperBitmap.recycle();
        }
        //给图片加描边
        Paint shadow = null;

        // The border is 1% of the picture width on every side, truncated: a 1000x800 picture gets
        // 10 px, so a 1020x820 rectangle of left_top_lineColor is centred first and the picture
        // drawn over it leaves a 10 px rim.
        int paperWidth = (int) (mPic.getWidth() * 0.01f);//描边宽
        shadow = new Paint();
        shadow.setColor(Color.parseColor(left_top_lineColor));
        Bitmap shadowBm = Bitmap.createBitmap(mPic.getWidth() + paperWidth * 2, mPic.getHeight() + paperWidth * 2, Bitmap.Config.ARGB_8888);
        shadowBm.eraseColor(Color.parseColor(left_top_lineColor));
        canvas.drawBitmap(shadowBm, (canvas.getWidth() - shadowBm.getWidth()) / 2, (canvas.getHeight() - shadowBm.getHeight()) / 2, shadow);
        if (!shadowBm.isRecycled())
            shadowBm.recycle();

        Paint paint = new Paint();
        paint.setAntiAlias(true);//去锯齿
        paint.setColor(Color.parseColor(left_top_lineColor));//颜色
        paint.setStyle(Paint.Style.FILL);//填充

        // Drawn after the border rectangle so it covers all but the rim; both use the same
        // centring arithmetic, so their offsets differ by the border width, give or take one pixel
        // of rounding.
        canvas.drawBitmap(mPic, (canvas.getWidth() - mPic.getWidth()) / 2,
                (canvas.getHeight() - mPic.getHeight()) / 2, null);//将图片画在背景图上
        // The picture is recycled here; mPic keeps pointing at the recycled bitmap until
        // recycleBitmap clears it.
        if (!mPic.isRecycled()) {
            mPic.recycle();
        }
        canvas.save();
        canvas.restore();
        return mCenterBg;
    }

    /**
     * 功能描述：拼接画轴和挂杆
     *
     * @param picWidth  图片宽度
     * @param picHeight 图片高度
     */
    private Bitmap picFactory(int picWidth, int picHeight) {
        // Draws only the rod and hanger layer, on a transparent canvas of the full frame size;
        // composeBitmap later centres the paper and picture over it. Each end piece is decoded
        // whole from assets, and which ones are drawn depends on gua_type, as the branches below
        // lay out.
        mPic = BitmapFactory.decodeFile(mPicUri);
        Bitmap mPicFactory = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);//设置拼接的图片大小
        Canvas canvas = new Canvas(mPicFactory);//以bmp为低布

        InputStream inputStream = null;

        try {
            inputStream = context.getAssets().open(zhouResource_left);
        } catch (IOException e) {
            e.printStackTrace();

        }
        Bitmap leftBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            inputStream = context.getAssets().open(zhouResource_right);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap rightBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            inputStream = context.getAssets().open(zhouResource_top);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap topBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            inputStream = context.getAssets().open(zhouResource_bottom);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bottomBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Left column: nothing for 2 and 5; for 3 the left piece at top-left and bottom-left, for
        // 4 only at bottom-left; any other value puts the top piece at top-left. leftBitmap is
        // recycled only in the 3/4 branch, so case 5 below can still read its height.
        if (gua_type == 2 || gua_type == 5) {
        } else if (gua_type == 3 || gua_type == 4) {
            if (gua_type == 3) {
                canvas.drawBitmap(leftBitmap, 0, 0, null);
            }
            canvas.drawBitmap(leftBitmap, 0, picHeight - leftBitmap.getHeight(), null);
            if (!leftBitmap.isRecycled()) {
                leftBitmap.recycle();
            }
        } else {
            canvas.drawBitmap(topBitmap, 0, 0, null);
        }

        // Only style 0 repeats the top piece at the top-right, the cap of a second side rod.
        if (gua_type == 0) {
            canvas.drawBitmap(topBitmap, picWidth - topBitmap.getWidth(), 0, null);
        }

        // Mirrors the left side: right piece at top-right (3 only) and bottom-right (3 and 4),
        // otherwise the bottom piece at bottom-left, and nothing for 2 and 5.
        if (gua_type == 2 || gua_type == 5) {
        } else if (gua_type == 3 || gua_type == 4) {
            if (gua_type == 3) {
                canvas.drawBitmap(rightBitmap, picWidth - rightBitmap.getWidth(), 0, null);
            }
            canvas.drawBitmap(rightBitmap, picWidth - rightBitmap.getWidth(), picHeight - rightBitmap.getHeight(), null);
            if (!rightBitmap.isRecycled()) {
                rightBitmap.recycle();
            }
        } else {
            canvas.drawBitmap(bottomBitmap, 0, picHeight - bottomBitmap.getHeight(), null);
        }
        // Style 0 also puts a bottom piece at the bottom-right, completing four end pieces for its
        // two side rods.
        if (gua_type == 0) {
            canvas.drawBitmap(bottomBitmap, picWidth - bottomBitmap.getWidth(), picHeight - bottomBitmap.getHeight(), null);
            if (!bottomBitmap.isRecycled()) {
                bottomBitmap.recycle();
            }
        }
        //画挂杆
        switch (gua_type) {
            // Two side rods: one shaded strip, as wide as the top piece and as tall as the frame
            // minus both end pieces, drawn in the left and right columns between the caps.
            // Example: a 1280 px frame with 40 px pieces gives a 1200 px strip starting at y 40.
            case 0:
                Bitmap horizontalBitmapTop = createBgWidthShadowHorizontal(topBitmap.getWidth(), picHeight - zhouTopOptions.outHeight * 2);
                canvas.drawBitmap(horizontalBitmapTop, 0, zhouTopOptions.outHeight, null);
                canvas.drawBitmap(horizontalBitmapTop, picWidth - zhouTopOptions.outWidth, zhouTopOptions.outHeight, null);
                if (!horizontalBitmapTop.isRecycled()) {
                    horizontalBitmapTop.recycle();
                }
                break;
            // Rod on the left only; on the right, gua_right is stretched to half the frame height,
            // keeping its width, and centred vertically in the right column. Example: a 1280 px
            // frame makes it 640 px tall, drawn from y (1280 - 640) / 2 = 320.
            case 1:
                Bitmap horizontalBitmapBottom = createBgWidthShadowHorizontal(topBitmap.getWidth(), picHeight - zhouTopOptions.outHeight * 2);
                canvas.drawBitmap(horizontalBitmapBottom, 0, zhouTopOptions.outHeight, null);
                if (!horizontalBitmapBottom.isRecycled()) {
                    horizontalBitmapBottom.recycle();
                }
                try {
                    inputStream = context.getAssets().open(zhouResource_gua_right);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap horizontalRight = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Drawable needRight = resizeImage(horizontalRight, horizontalRight.getWidth(), picHeight / 2);
                horizontalRight = drawableToBitmap(needRight);
                canvas.drawBitmap(horizontalRight, picWidth - zhouTopOptions.outWidth, (picHeight - horizontalRight.getHeight()) / 2, null);
                if (!horizontalRight.isRecycled()) {
                    horizontalRight.recycle();
                }
                break;
            // No rods: gua_left and gua_right are each stretched to half the frame height and
            // centred vertically; the left one is right-aligned to the inner edge of the left
            // column (top piece width minus its own width), the right one starts at the right
            // column's left edge.
            case 2:
                try {
                    inputStream = context.getAssets().open(zhouResource_gua_left);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap horizontalLeft = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Drawable needLeft = resizeImage(horizontalLeft, horizontalLeft.getWidth(), picHeight / 2);
                horizontalLeft = drawableToBitmap(needLeft);
                canvas.drawBitmap(horizontalLeft, topBitmap.getWidth() - horizontalLeft.getWidth(), (picHeight - horizontalLeft.getHeight()) / 2, null);
                if (!horizontalLeft.isRecycled()) {
                    horizontalLeft.recycle();
                }
                try {
                    inputStream = context.getAssets().open(zhouResource_gua_right);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap guaRight = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Drawable needGuaRight = resizeImage(guaRight, guaRight.getWidth(), picHeight / 2);
                guaRight = drawableToBitmap(needGuaRight);
                canvas.drawBitmap(guaRight, picWidth - zhouTopOptions.outWidth, (picHeight - guaRight.getHeight()) / 2, null);
                if (!guaRight.isRecycled()) {
                    guaRight.recycle();
                }
                break;
            // Horizontal rods at top and bottom: one shaded strip spanning the width between the
            // corner pieces (frame width minus two left-piece widths), as tall as the left piece,
            // drawn at y 0 and flush with the bottom.
            case 3:
                Bitmap verticalBitmap = createBgWidthShadowVertical(picWidth - zhouLeftOptions.outWidth * 2, zhouLeftOptions.outHeight);
                canvas.drawBitmap(verticalBitmap, zhouLeftOptions.outWidth, 0, null);
                canvas.drawBitmap(verticalBitmap, zhouLeftOptions.outWidth, picHeight - zhouLeftOptions.outHeight, null);
                if (!verticalBitmap.isRecycled()) {
                    verticalBitmap.recycle();
                }
                break;
            // Bottom rod as in style 3; at the top, gua_top is stretched to half the frame width,
            // centred horizontally, and placed so its bottom edge sits at the left-piece height.
            case 4:
                try {
                    inputStream = context.getAssets().open(zhouResource_gua_top);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap verticalTop = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Drawable neededTop = resizeImage(verticalTop, picWidth / 2, verticalTop.getHeight());
                verticalTop = drawableToBitmap(neededTop);
                canvas.drawBitmap(verticalTop, (picWidth - verticalTop.getWidth()) / 2, zhouLeftOptions.outHeight - verticalTop.getHeight(), null);
                if (!verticalTop.isRecycled()) {
                    verticalTop.recycle();
                }
                Bitmap verticalBitmapBottom = createBgWidthShadowVertical(picWidth - zhouLeftOptions.outWidth * 2, zhouLeftOptions.outHeight);
                canvas.drawBitmap(verticalBitmapBottom, zhouLeftOptions.outWidth, picHeight - zhouLeftOptions.outHeight, null);
                if (!verticalBitmapBottom.isRecycled()) {
                    verticalBitmapBottom.recycle();
                }
                break;
            // No rods: gua_top and gua_bottom are each stretched to half the frame width and
            // centred; the top one ends at the left-piece height, and the bottom one starts at
            // frame height minus leftBitmap's height, which this style left unrecycled.
            case 5:
                try {
                    inputStream = context.getAssets().open(zhouResource_gua_top);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap guaTop = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Drawable neededGuaTop = resizeImage(guaTop, picWidth / 2, guaTop.getHeight());
                guaTop = drawableToBitmap(neededGuaTop);
                canvas.drawBitmap(guaTop, (picWidth - guaTop.getWidth()) / 2, zhouLeftOptions.outHeight - guaTop.getHeight(), null);
                if (!guaTop.isRecycled()) {
                    guaTop.recycle();
                }
                try {
                    inputStream = context.getAssets().open(zhouResource_gua_bottom);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Bitmap verticalBottom = BitmapFactory.decodeStream(inputStream);
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                Drawable neededBottom = resizeImage(verticalBottom, picWidth / 2, verticalBottom.getHeight());
                verticalBottom = drawableToBitmap(neededBottom);
                canvas.drawBitmap(verticalBottom, (picWidth - verticalBottom.getWidth()) / 2, picHeight - leftBitmap.getHeight(), null);
                if (!verticalBottom.isRecycled()) {
                    verticalBottom.recycle();
                }
                break;
        }
        //输出main画布
        canvas.save();
        canvas.restore();

        return mPicFactory;
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap, ARGB_8888 unless the drawable
     * reports itself opaque, then RGB_565; picFactory uses it to turn resizeImage's result back
     * into a Bitmap for drawing.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   //获取drawable的宽高
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565); //创建一个该大小的bitmap
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());//设置drawable的边界
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Scales a bitmap to exactly w by h with independent x and y factors, so the aspect ratio is
     * not kept, filters the result and wraps it in a BitmapDrawable. Example: a 40x300 image with
     * w 40 and h 640 scales by 1.0 and about 2.13. The input is not recycled here.
     */
    public static Drawable resizeImage(Bitmap bitmap, int w, int h) {
        Bitmap BitmapOrg = bitmap;
        int width = BitmapOrg.getWidth();
        int height = BitmapOrg.getHeight();
        int newWidth = w;
        int newHeight = h;
        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(resizedBitmap);
    }

    /**
     * Recycles and clears mFramePic and mPic if set; centeradd and fianllPic call it after every
     * merge.
     */
    private void recycleBitmap() {
        if (mFramePic != null) {
            mFramePic.recycle();
            mFramePic = null;
        }
        if (mPic != null) {
            mPic.recycle();
            mPic = null;
        }
    }

    /**
     * Returns the last composed frame, or null before composeBitmap has run.
     */
    public Bitmap getmFinalPic() {
        return mFinalPic;
    }

    /**
     * 功能描述：显示图片
     */

    private void showBitmap() {
        // Puts the last composed frame into the view; each update method calls it right after
        // composeBitmap.
        this.setImageBitmap(mFinalPic);
    }

    /**
     * 描述：用各种信息合成边框
     */
    public Bitmap composeBitmap() {
        // Must run first: picFactory, getCenterBg and Line all size themselves from framePoint and
        // the option fields it fills.
        initFrameLayout();

        Bitmap framePic = picFactory(framePoint.x, framePoint.y);
        Bitmap temBitmap = null;
        if (gua_type == 3 || gua_type == 4 || gua_type == 5) {
            temBitmap = getCenterBg(framePoint.x - zhouLeftOptions.outWidth * 2, framePoint.y - zhouLeftOptions.outHeight * 2);
        } else {
            temBitmap = getCenterBg(framePoint.x - zhouTopOptions.outWidth * 2, framePoint.y - zhouTopOptions.outHeight * 2);
        }
        Bitmap finalLine;
        // The edge strips run beside the centre: for styles 3 to 5, full frame width by
        // picture-plus-margins height with strips at left and right; otherwise
        // picture-plus-margins width by full frame height with strips at top and bottom.
        if (gua_type == 3 || gua_type == 4 || gua_type == 5) {
            finalLine = Line(framePoint.x, framePoint.y - zhouLeftOptions.outHeight * 2);
        } else {
            finalLine = Line(framePoint.x - zhouTopOptions.outWidth * 2, framePoint.y);
        }
        // The centre is placed in the middle of the line layer, so only the strips outside it stay
        // visible; that result is then centred on the rod layer. Example: a 1400x1200 centre on a
        // 1400x1280 line layer sits at (0, 40), then at (60, 0) on a 1520x1280 frame. centeradd
        // recycles its inputs, so framePic, finalLine and the earlier temBitmap are unusable
        // afterwards.
        temBitmap = centeradd(finalLine, temBitmap);
        Bitmap finalBitmap = centeradd(framePic, temBitmap);
        mFinalPic = finalBitmap;

        return finalBitmap;
    }

    /**
     * 功能描述：生成边框线
     *
     * @param lineWidth  宽
     * @param lineHeight 高
     */
    private Bitmap Line(int lineWidth, int lineHeight) {
        // Builds the edge-line layer: transparent except for asset strips tiled along two opposite
        // edges, vertical strips at left and right for styles 3 to 5, horizontal ones at top and
        // bottom otherwise.
        Bitmap lineBitmap = Bitmap.createBitmap(lineWidth, lineHeight, Bitmap.Config.ARGB_8888);//设置拼接的图片大小
        Canvas canvas = new Canvas(lineBitmap);//以bmp为低布
        InputStream inputStream = null;
        if (gua_type == 3 || gua_type == 4 || gua_type == 5) {
            try {
                inputStream = context.getAssets().open(zhouResource_line_left);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap leftLine = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStream = context.getAssets().open(zhouResource_line_right);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap rightLine = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Ceiling division of the height by each strip's own height, so both columns reach the
            // bottom even when the two assets differ in size; countHorizontal here counts the
            // right column.
            int countVertical = (lineHeight + leftLine.getHeight() - 1) / leftLine.getHeight();
            int countHorizontal = (lineHeight + rightLine.getHeight() - 1) / rightLine.getHeight();

            for (int k = 0; k < countVertical; k++) {
                canvas.drawBitmap(leftLine, 0, leftLine.getHeight() * k, null);//先画分隔线再画其他的
            }

            if (!leftLine.isRecycled()) {
                leftLine.recycle();
            }

            for (int k = 0; k < countHorizontal; k++) {
                canvas.drawBitmap(rightLine, lineWidth - rightLine.getWidth(), rightLine.getHeight() * k, null);//先画分隔线再画其他的
            }

            if (!rightLine.isRecycled()) {
                rightLine.recycle();
            }
        } else {

            try {
                inputStream = context.getAssets().open(zhouResource_line_top);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap topLine = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                inputStream = context.getAssets().open(zhouResource_line_bottom);
            } catch (IOException e) {
                e.printStackTrace();
            }
            Bitmap bottomLine = BitmapFactory.decodeStream(inputStream);
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Same ceiling division along the width for the top and bottom rows; the bottom row is
            // placed so its lower edge touches the bitmap's bottom.
            int countHorizontal = (lineWidth + topLine.getWidth() - 1) / topLine.getWidth();
            int countBottom = (lineWidth + bottomLine.getWidth() - 1) / bottomLine.getWidth();

            for (int k = 0; k < countHorizontal; k++) {
                canvas.drawBitmap(topLine, topLine.getWidth() * k, 0, null);//先画分隔线再画其他的
            }

            if (!topLine.isRecycled()) {
                topLine.recycle();
            }

            for (int k = 0; k < countBottom; k++) {
                canvas.drawBitmap(bottomLine, bottomLine.getWidth() * k, lineHeight - bottomLine.getHeight(), null);//先画分隔线再画其他的
            }

            if (!bottomLine.isRecycled()) {
                bottomLine.recycle();
            }
        }

        canvas.save();
        canvas.restore();

        return lineBitmap;
    }

    /**
     * Builds one rod body: paper tiles over the whole strip, then a translucent gradient
     * rectangle. The gradient runs from x 0 to x picWidth, so shading changes across the width;
     * picFactory uses this for the side rods of styles 0 and 1.
     */
    private Bitmap createBgWidthShadowHorizontal(int picWidth, int picHeight) {
        Bitmap mCenterBg = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);//设置拼接的图片大小
        Canvas canvas = new Canvas(mCenterBg);//以bmp为低布

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(paperColorResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap paperBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int countHorizontal = (picWidth + paperBitmap.getWidth() - 1) / paperBitmap.getWidth();
        int countVertical = (picHeight + paperBitmap.getHeight() - 1) / paperBitmap.getHeight();
        for (int i = 0; i < countVertical; i++) {
            for (int k = 0; k < countHorizontal; k++) {
                canvas.drawBitmap(paperBitmap, paperBitmap.getWidth() * k, paperBitmap.getHeight() * i, null);
            }
        }
        if (!paperBitmap.isRecycled()) {
            paperBitmap.recycle();
        }
        //画挂杆
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, picWidth, picHeight);
        // With null positions the three colours are spread evenly; setAlpha(80) after setShader
        // makes the whole shaded layer about 31% opaque, so the paper shows through.
        Shader mShader = new LinearGradient(0, picHeight, picWidth, picHeight,
                new int[]{Color.parseColor("#b5b5b5"), Color.parseColor("#777871"), Color.BLACK}, null, Shader.TileMode.REPEAT);
        paint.setShader(mShader);
        paint.setAlpha(80);
        canvas.drawRect(new RectF(rect), paint);
        //输出main画布
        canvas.save();
        canvas.restore();
        return mCenterBg;
    }

    /**
     * Same as the horizontal variant except the gradient runs from y 0 to y picHeight, shading top
     * to bottom; picFactory uses it for the top and bottom rods of styles 3 and 4.
     */
    private Bitmap createBgWidthShadowVertical(int picWidth, int picHeight) {
        Bitmap mCenterBg = Bitmap.createBitmap(picWidth, picHeight, Bitmap.Config.ARGB_8888);//设置拼接的图片大小
        Canvas canvas = new Canvas(mCenterBg);//以bmp为低布

        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(paperColorResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap paperBitmap = BitmapFactory.decodeStream(inputStream);
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        int countHorizontal = (picWidth + paperBitmap.getWidth() - 1) / paperBitmap.getWidth();
        int countVertical = (picHeight + paperBitmap.getHeight() - 1) / paperBitmap.getHeight();
        for (int i = 0; i < countVertical; i++) {
            for (int k = 0; k < countHorizontal; k++) {
                canvas.drawBitmap(paperBitmap, paperBitmap.getWidth() * k, paperBitmap.getHeight() * i, null);
            }
        }
        if (!paperBitmap.isRecycled()) {
            paperBitmap.recycle();
        }
        //画挂杆
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, picWidth, picHeight);
        Shader mShader = new LinearGradient(picWidth, 0, picWidth, picHeight,
                new int[]{Color.parseColor("#b5b5b5"), Color.parseColor("#777871"), Color.BLACK}, null, Shader.TileMode.REPEAT);
        paint.setShader(mShader);
        paint.setAlpha(80);
        canvas.drawRect(new RectF(rect), paint);
        //输出main画布
        canvas.save();
        canvas.restore();
        return mCenterBg;
    }

    /**
     * 功能描述：合并背景和产品图
     */
    private Bitmap fianllPic(Bitmap bitmap, Bitmap bg) {
        // Draws bg at the top-left corner of a bitmap made from bitmap, without centring, then
        // recycles both arguments and the mPic/mFramePic fields, so callers must not touch either
        // argument afterwards.
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap);
        Canvas canvas = new Canvas(finalBitmap);//以bmp为低布
        canvas.drawBitmap(bg, 0, 0, null);//将图片画在背景上
        //输出main画布
        canvas.save();
        canvas.restore();
        bitmap.recycle();
        bg.recycle();
        recycleBitmap();
        return finalBitmap;
    }

    /**
     * Centres bg on a bitmap made from bitmap; a bg larger than the base gets negative offsets and
     * is clipped evenly on both sides. Example: base 1520x1280 and bg 1400x1200 give x 60, y 40.
     * Both arguments, and mPic/mFramePic, are recycled before returning.
     */
    private Bitmap centeradd(Bitmap bitmap, Bitmap bg) {
        Bitmap finalBitmap = Bitmap.createBitmap(bitmap);
        int w = bg.getWidth();
        int h = bg.getHeight();
        int x = (bitmap.getWidth() - w) / 2;
        int y = (bitmap.getHeight() - h) / 2;
        Canvas canvas = new Canvas(finalBitmap);//以bmp为低布
        canvas.drawBitmap(bg, x, y, null);//将图片居中画在背景上
        //输出main画布
        canvas.save();
        canvas.restore();
        bitmap.recycle();
        bg.recycle();
        recycleBitmap();
        return finalBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception from the parent draw is caught and dropped, so a failed draw pass does not
        // propagate out of the view.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }

    /**
     * Entry point: shows a progress dialog, then on a background task stores every asset path, the
     * picture path and the margin base and calls BitmapUtil.getFileToPhotos. On completion it
     * closes the dialog, keeps that result in mPicUriOld for later updates, publishes mPicUri to
     * Contast.picUri, and composes through updateFrame only if FileCache reports the file exists;
     * otherwise a toast asks the user to choose again.
     */
    public void setmPic(final String bitmapUrl, final ChooseVO zhouVO, final ChooseVO paperVO, final int paperWidthBase) {
        dialogUtils.showProgressHUD("正在加载");
        new PriorityAsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                zhouResource_line_top = zhouVO.getZhouResource_line_top();
                zhouResource_line_bottom = zhouVO.getZhouResource_line_bottom();
                zhouResource_line_left = zhouVO.getZhouResource_line_left();
                zhouResource_line_right = zhouVO.getZhouResource_line_right();
                zhouResource_top = zhouVO.getZhouResource_top();
                zhouResource_bottom = zhouVO.getZhouResource_bottom();
                zhouResource_left = zhouVO.getZhouResource_left();
                zhouResource_right = zhouVO.getZhouResource_right();
                zhouResource_gua_top = zhouVO.getZhouResource_gua_top();
                zhouResource_gua_bottom = zhouVO.getZhouResource_gua_bottom();
                zhouResource_gua_left = zhouVO.getZhouResource_gua_left();
                zhouResource_gua_right = zhouVO.getZhouResource_gua_right();
                paperColorResource = paperVO.getPaperColorResource();
                mPicUri = bitmapUrl;
                // The single paperWidthBase argument sets both margin bases, replacing any earlier
                // updatePaperHeight value.
                FrameZhouImageView.this.paperWidthBase = paperWidthBase;
                FrameZhouImageView.this.paperHeightBase = paperWidthBase;
                return BitmapUtil.getFileToPhotos(bitmapUrl);
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogUtils.closeProgressHUD();
                mPicUriOld = result;
                Contast.picUri = mPicUri;
                if (FileCache.isExists(mPicUri)) {
                        updateFrame(zhouVO, paperVO);
                } else {
                    ToastUtils.show(getContext(), "请重新选择!");
                }
            }
        }.execute();
    }

    //切换画框
    public void updateFrame(ChooseVO zhouVO, ChooseVO paperVO) {
        // Swaps the frame assets and paper, re-measures them, then rebuilds mPicUri from
        // mPicUriOld and recomposes and shows the frame only if that file exists; otherwise a
        // toast asks the user to choose again.
        zhouResource_line_top = zhouVO.getZhouResource_line_top();
        zhouResource_line_bottom = zhouVO.getZhouResource_line_bottom();
        zhouResource_line_left = zhouVO.getZhouResource_line_left();
        zhouResource_line_right = zhouVO.getZhouResource_line_right();
        zhouResource_top = zhouVO.getZhouResource_top();
        zhouResource_bottom = zhouVO.getZhouResource_bottom();
        zhouResource_left = zhouVO.getZhouResource_left();
        zhouResource_right = zhouVO.getZhouResource_right();
        zhouResource_gua_top = zhouVO.getZhouResource_gua_top();
        zhouResource_gua_bottom = zhouVO.getZhouResource_gua_bottom();
        zhouResource_gua_left = zhouVO.getZhouResource_gua_left();
        zhouResource_gua_right = zhouVO.getZhouResource_gua_right();
        paperColorResource = paperVO.getPaperColorResource();
        initFrameLayout();
        mPicUri = BitmapUtil.getFileToPhotos(mPicUriOld);
        if (FileCache.isExists(mPicUri)) {
            composeBitmap();
            showBitmap();
        } else {
            ToastUtils.show(getContext(), "请重新选择!");
        }
    }

    //更换纸色
    public void updatePaper(ChooseVO paperVO) {
        // Changes only the paper tile before recomposing; frame assets, margins and gua_type stay
        // as last set.
        mPicUri = BitmapUtil.getFileToPhotos(mPicUriOld);
        paperColorResource = paperVO.getPaperColorResource();
        if (FileCache.isExists(mPicUri)) {
            composeBitmap();
            showBitmap();
        } else {
            ToastUtils.show(getContext(), "请重新选择!");
        }
    }

    //更换左右画宽
    public void updatePaperWidth(int paperWidth) {
        // Sets only the left/right margin base; paperHeightBase keeps its value, so the two
        // margins can differ after this call.
        paperWidthBase = paperWidth;
        mPicUri = BitmapUtil.getFileToPhotos(mPicUriOld);
        if (FileCache.isExists(mPicUri)) {
            composeBitmap();
            showBitmap();
        } else {
            ToastUtils.show(getContext(), "请重新选择!");
        }
    }

    //更换上下画宽
    public void updatePaperHeight(int paperHeight) {
        // Sets only the top/bottom margin base; initFrameLayout still multiplies it by the picture
        // width.
        paperHeightBase = paperHeight;
        mPicUri = BitmapUtil.getFileToPhotos(mPicUriOld);
        if (FileCache.isExists(mPicUri)) {
            composeBitmap();
            showBitmap();
        } else {
            ToastUtils.show(getContext(), "请重新选择!");
        }
    }

    //更换挂法
    public void updateGuaType(int gua_type) {
        // Values above 5 fall back to 0 here, a tighter bound than setGua_type's; a negative value
        // passes through and, matching no case in picFactory, gets only the top and bottom end
        // pieces in the left column and no rod.
        this.gua_type = gua_type;
        if (this.gua_type > 5) {
            this.gua_type = 0;
        }
        mPicUri = BitmapUtil.getFileToPhotos(mPicUriOld);
        if (FileCache.isExists(mPicUri)) {
            composeBitmap();
            showBitmap();
        } else {
            ToastUtils.show(getContext(), "请重新选择!");
        }
    }

}
