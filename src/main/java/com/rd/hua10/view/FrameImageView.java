/*
 * Builds a framed image from a photo file on disk and a set of asset images, then shows it in this
 * view. initFrameLayout reads only the sizes of the photo and the eight frame pieces and derives
 * the paper margin and the canvas size in framePoint. getBg draws a rounded shadow card of that
 * size. picFactory tiles the paper, lays the frame pieces around the edges and centres the photo
 * with a thin coloured border. fianllPic stacks the photo layer on the shadow card. setmPic must
 * run first, because it stores the prepared photo path in mPicUriOld, which updateFrame,
 * updatePaper and updatePaperWidth reload on every recompose.
 */
package com.rd.hua10.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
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

public class FrameImageView extends AppCompatImageView {
    /**
     * 当前需要装裱的图片对象
     */
    private Bitmap mPic;
    /**
     * 当前边框对象
     */
    private Bitmap mFramePic;
    /**
     * 当前的最终效果照片
     */
    private Bitmap mFinalPic;
    //阴影的颜色
    private String lineColor = "#b4000000";
    private String lineColorBottom = "#e6ffffff";
    //图片边线颜色
    private String left_top_lineColor = "#CCCCCC";
    /**
     * Bounds-only decode results for each frame piece, filled by initFrameLayout with
     * inJustDecodeBounds set, so only outWidth and outHeight are meaningful and no pixels are
     * held.
     */
    BitmapFactory.Options frameLeftTopOptions;
    BitmapFactory.Options frameRightTopOptions;
    BitmapFactory.Options frameLeftBottomOptions;
    BitmapFactory.Options frameRightBottomOptions;
    BitmapFactory.Options frameTopOptions;
    BitmapFactory.Options frameBottomOptions;
    BitmapFactory.Options frameLeftOptions;
    BitmapFactory.Options frameRightOptions;
    BitmapFactory.Options picOptions;

    /**
     * 边框分辨率
     */
    private Point framePoint;
    /**
     * 纸张步进基数
     */
    private int paperWidthBase = 2;
    /**
     * 纸张留白
     */
    private int paperWidthSpace = 2;
    /**
     * 四个角对应的边框图片
     */
    private String frameResource_left_top,frameResource_right_top,frameResource_left_bottom,frameResource_right_bottom;
    /**
     * 单边边框图片
     */
    private String frameResource_top,frameResource_bottom,frameResource_left,frameResource_right;
    /**
     * 纸张对应的图片
     */
    private String paperColorResource;
    /**
     * 需要加载的图片的资源地址
     */
    private String mPicUri;
    /**
     * 需要加载的图片的资源地址
     */
    private String mPicUriOld;
    /**
     * Needed for asset access in every decode, and for the dialog helper built in each
     * constructor.
     */
    Context context;
    /**
     * Shows the progress overlay while setmPic prepares the photo in the background, and hides it
     * in onPostExecute.
     */
    private DialogUtils dialogUtils;
    public FrameImageView(Context context) {
        super(context);
        this.context=context;
        dialogUtils = new DialogUtils(this.context);

    }
    public FrameImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        dialogUtils = new DialogUtils(this.context);
    }

    /**
     * Measures the photo and the frame pieces without decoding pixels, then sets paperWidthSpace
     * and framePoint, which getBg and picFactory read as their canvas size and margins, so it must
     * run before either of them.
     */
    private void initFrameLayout(){
        picOptions  = new BitmapFactory.Options();
        picOptions.inJustDecodeBounds = true;
        // Leaves picOptions.outWidth and outHeight holding the photo's size; no bitmap is returned
        // or kept here.
        BitmapFactory.decodeFile(mPicUri, picOptions);


        frameLeftTopOptions  = new BitmapFactory.Options();
        frameLeftTopOptions.inJustDecodeBounds = true;
        try {
            InputStream bitmap=context.getAssets().open(frameResource_left_top);
            BitmapFactory.decodeStream(bitmap, null, frameLeftTopOptions);
            bitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameRightTopOptions  = new BitmapFactory.Options();
        frameRightTopOptions.inJustDecodeBounds = true;
        try {
            InputStream bitmap=context.getAssets().open(frameResource_right_top);
            BitmapFactory.decodeStream(bitmap, null, frameRightTopOptions);
            bitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameLeftBottomOptions  = new BitmapFactory.Options();
        frameLeftBottomOptions.inJustDecodeBounds = true;
        try {
            InputStream bitmap=context.getAssets().open(frameResource_left_bottom);
            BitmapFactory.decodeStream(bitmap, null, frameLeftBottomOptions);
            bitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameRightBottomOptions  = new BitmapFactory.Options();
        frameRightBottomOptions.inJustDecodeBounds = true;
        try {
            InputStream bitmap=context.getAssets().open(frameResource_right_bottom);
            BitmapFactory.decodeStream(bitmap, null, frameRightBottomOptions);
            bitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

          frameTopOptions  = new BitmapFactory.Options();
         frameTopOptions.inJustDecodeBounds = true;
        try {
            InputStream bitmap = context.getAssets().open(frameResource_top);
            BitmapFactory.decodeStream(bitmap, null, frameTopOptions);
            bitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameBottomOptions  = new BitmapFactory.Options();
        frameBottomOptions.inJustDecodeBounds = true;
        try {
            InputStream bitmap = context.getAssets().open(frameResource_bottom);
            BitmapFactory.decodeStream(bitmap, null, frameBottomOptions);
            bitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameLeftOptions  = new BitmapFactory.Options();
        frameLeftOptions.inJustDecodeBounds = true;
        try {
            InputStream bitmap = context.getAssets().open(frameResource_left);
            BitmapFactory.decodeStream(bitmap, null, frameLeftOptions);
            bitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        frameRightOptions  = new BitmapFactory.Options();
        frameRightOptions.inJustDecodeBounds = true;
        try {
            InputStream bitmap = context.getAssets().open(frameResource_right);
            BitmapFactory.decodeStream(bitmap, null, frameRightOptions);
            bitmap.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if(framePoint==null){
            framePoint=new Point();
        }
        // The margin is paperWidthBase tenths of the photo width, with integer division; for
        // example, a base of 2 and a width of 1000 gives 2*10*1000/100 = 200.
        paperWidthSpace =paperWidthBase*10*picOptions.outWidth/100;
        // Canvas width is the photo plus paper margin and frame thickness on both sides, using the
        // bottom piece's height as the thickness; a 1000-wide photo with a 200 margin and a
        // 50-high piece gives 1000 + 400 + 100 = 1500.
        framePoint.x=picOptions.outWidth + paperWidthSpace *2+ frameBottomOptions.outHeight*2;
        // Adds the same total padding to the height as to the width, so the margins match;
        // continuing the example, an 800-high photo gives 800 + (1500 - 1000) = 1300.
        framePoint.y=picOptions.outHeight + framePoint.x-picOptions.outWidth;
    }
    /*
    *增加底部纸张内容
    */
    private Bitmap picFactory(int w ,int h){
        // Decodes the full photo into mPic, which stays referenced until fianllPic calls
        // recycleBitmap after the layers are merged.
        mPic                        = BitmapFactory.decodeFile(mPicUri);
        Bitmap combineBitmap  = Bitmap.createBitmap(w ,h , Bitmap.Config.ARGB_8888);
        Canvas canvas              = new Canvas(combineBitmap);

        InputStream paperInputStream = null;
        try {
            paperInputStream = context.getAssets().open(paperColorResource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The paper asset is a tile that is repeated to fill the whole w by h canvas below.
        Bitmap paperBitmap=    BitmapFactory.decodeStream(paperInputStream);

        try {
            paperInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // (tile + w - 1) / tile is the ceiling of w / tile, so the last tile may overhang the
        // edge; w = 1500 with a 400-wide tile gives 1899 / 400 = 4 tiles, covering 1600.
        int xbs = (paperBitmap.getWidth() + w - 1) / paperBitmap.getWidth();
        int ybs = (paperBitmap.getHeight() + h - 1) / paperBitmap.getHeight();
        for (int y = 0; y < ybs; y++) {
            for (int x = 0; x < xbs; x++) {
                canvas.drawBitmap(paperBitmap, x * paperBitmap.getWidth(), y * paperBitmap.getHeight(), null);
            }
        }

        //画底部
        //打开失败时沿用上一个流
        InputStream frameBottomInputStream=paperInputStream;
        try {
            frameBottomInputStream=context.getAssets().open(frameResource_bottom);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap frameBottom=    BitmapFactory.decodeStream(frameBottomInputStream);
        try {
            frameBottomInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //画顶部
        InputStream frameTopInputStream=frameBottomInputStream;
        try {
            frameTopInputStream=context.getAssets().open(frameResource_top);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap frameTop=    BitmapFactory.decodeStream(frameTopInputStream);
        try {
            frameTopInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //画左面
        InputStream frameleftInputStream=frameTopInputStream;
        try {
            frameleftInputStream=context.getAssets().open(frameResource_left);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap frameLeft=    BitmapFactory.decodeStream(frameleftInputStream);
        try {
            frameleftInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //画右面
        InputStream frameRightInputStream=frameleftInputStream;
        try {
            frameRightInputStream=context.getAssets().open(frameResource_right);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap frameRight=    BitmapFactory.decodeStream(frameRightInputStream);
        try {
            frameRightInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }


        //left_top
        InputStream frameleftTopInputStream=frameRightInputStream;
        try {
            frameleftTopInputStream=context.getAssets().open(frameResource_left_top);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap frameLeftTop=    BitmapFactory.decodeStream(frameleftTopInputStream);
        try {
            frameleftTopInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //right_top
        InputStream frameRightTopInputStream=frameleftTopInputStream;
        try {
            frameRightTopInputStream=context.getAssets().open(frameResource_right_top);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap frameRightTop=    BitmapFactory.decodeStream(frameRightTopInputStream);
        try {
            frameRightTopInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //left_bottom
        InputStream frameleftBottomInputStream=frameRightTopInputStream;
        try {
            frameleftBottomInputStream=context.getAssets().open(frameResource_left_bottom);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap frameLeftBottom=    BitmapFactory.decodeStream(frameleftBottomInputStream);
        try {
            frameleftBottomInputStream.reset();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //right_bottom
        InputStream frameRightBottomInputStream=frameleftBottomInputStream;
        try {
            frameRightBottomInputStream=context.getAssets().open(frameResource_right_bottom);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap frameRightBottom=    BitmapFactory.decodeStream(frameRightBottomInputStream);
        try {
            // The streams stay open until here, since a failed open above reuses the one before.
            paperInputStream.close();
            frameBottomInputStream.close();
            frameTopInputStream.close();
            frameleftInputStream.close();
            frameRightInputStream.close();
            frameleftTopInputStream.close();
            frameRightTopInputStream.close();
            frameleftBottomInputStream.close();
            frameRightBottomInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        Integer frameBottomWidht=frameBottom.getWidth();
        // Tiles the bottom piece across the full width at y = 0, that is, along the top edge of
        // the canvas, with the same ceiling count as the paper.
        int Bottomxbs = (frameBottom.getWidth() + w - 1) / frameBottom.getWidth();

        for (int y = 0; y < Bottomxbs; y++) {
            canvas.drawBitmap(frameBottom, y * frameBottomWidht, 0, null);
        }


        Integer frameTopWidht=frameTop.getWidth();
        // Tiles the top piece across the full width with its bottom flush against the bottom edge
        // of the canvas, at y = h minus its height.
        int topYbs = (frameTop.getWidth() + w - 1) / frameTop.getWidth();
        for (int y = 0; y < topYbs; y++) {
            canvas.drawBitmap(frameTop, y * frameTopWidht, h - frameTop.getHeight(), null);
        }

        // Tiles the left piece down the full height at x = 0; the right piece below is placed
        // flush with the right edge.
        int frameLeftYBs = (frameLeft.getHeight() + h - 1) / frameLeft.getHeight();
        for (int y = 0; y < frameLeftYBs; y++) {
            canvas.drawBitmap(frameLeft,0, y * frameLeft.getHeight() , null);
        }

        int frameRightYBs = (frameRight.getHeight() + h - 1) / frameRight.getHeight();
        for (int y = 0; y < frameRightYBs; y++) {
            canvas.drawBitmap(frameRight, w - frameRight.getWidth(),y * frameRight.getHeight(), null);
        }


        /**
         * 左上角
         */
        canvas.drawBitmap(frameLeftTop, 0,0, null);
        /**
         * 右上角
         */
        canvas.drawBitmap(frameRightTop, w - frameRightTop.getWidth(),0, null);
        /***
         * 左下角
         */
        canvas.drawBitmap(frameLeftBottom, 0, h - frameLeftBottom.getHeight(), null);
        /***
         * 右下角
         */
        canvas.drawBitmap(frameRightBottom, w - frameRightBottom.getWidth(), h - frameRightBottom.getHeight(), null);

        // The border around the photo is 1% of its width, truncated; a 1000-wide photo gets 10 px
        // per side, and photos under 100 px wide get none.
        int borderWidth              = (int) (mPic.getWidth() * 0.01f);
        Rect rect                             = new Rect(frameLeft.getWidth() + paperWidthSpace - borderWidth,
                frameBottom.getHeight() + paperWidthSpace - borderWidth,
                frameLeft.getWidth() + paperWidthSpace + mPic.getWidth() + borderWidth,
                frameBottom.getHeight() + paperWidthSpace + mPic.getHeight() + borderWidth);
        RectF r2d                             = new RectF(rect);

        Paint paintBorder               = new Paint();
        paintBorder.setColor(Color.parseColor(left_top_lineColor));

        // Makes a solid block in the border colour that is 2 * borderWidth larger than the photo
        // in each dimension. It is centred first so the photo, centred over it next, leaves a
        // border strip of borderWidth on every side.
        Bitmap pic=Bitmap.createBitmap(mPic.getWidth()+borderWidth*2,mPic.getHeight()+borderWidth*2, Bitmap.Config.ARGB_8888);
        pic.eraseColor(Color.parseColor(left_top_lineColor));

        // Centring on the canvas puts the photo inside the margin; with w = 1500 and a 1000-wide
        // photo the left edge is at 250, which is the 50 frame thickness plus the 200 paper margin
        // from initFrameLayout.
        canvas.drawBitmap(pic, (w - pic.getWidth()) / 2,
                (h - pic.getHeight()) / 2,
                paintBorder);

        Paint paintPic             = new Paint();
        paintPic.setAntiAlias(true);
        paintPic.setColor(Color.parseColor(left_top_lineColor));
        paintPic.setStyle(Paint.Style.FILL);

        // center
        canvas.drawBitmap(mPic, (w - mPic.getWidth()) / 2, (h - mPic.getHeight()) / 2, null);

        canvas.save();
        canvas.restore();
        return combineBitmap;
    }


    /**
     * Frees the photo bitmap decoded in picFactory and the mFramePic field, and nulls both so a
     * later compose decodes afresh; mFinalPic is left untouched.
     */
    private void recycleBitmap(){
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
     * Returns the last composed result, or null before the first composeBitmap.
     */
    public Bitmap getmFinalPic() {
        return mFinalPic;
    }
    /**
     * @function 显示
     */
    private void showBitmap() {
        // Displays whatever composeBitmap last stored; it does not trigger a recompose.
        setImageBitmap(mFinalPic);
    }

    /**
     * @function 合并两张图片
     */
    public  Bitmap composeBitmap() {
        // Recomputes the sizes from the current mPicUri and frame names, so changes to paper width
        // or the photo path take effect here.
        initFrameLayout();
        // The shadow card from getBg is built before the photo layer from picFactory, and both use
        // the same framePoint size.
        mFinalPic = fianllPic(getBg(framePoint.x,framePoint.y), picFactory(framePoint.x,framePoint.y));
        return mFinalPic;
    }
    private Bitmap fianllPic(Bitmap bottom,Bitmap top){
        // Copies the shadow card so the original can be recycled below, and draws the photo layer
        // onto the copy at the origin.
        Bitmap bitmap = Bitmap.createBitmap(bottom);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.save();
        canvas.restore();

        // Both input layers and the decoded photo are freed here, so neither may be reused after
        // this call; only the returned bitmap survives.
        bottom.recycle();
        top.recycle();

        recycleBitmap();
        return bitmap;
    }
    /**
     * @param w
     *            设置图片的大小
     * @param h
     *            设置图片的大小
     * @return 返回画好的图片
     */
    @SuppressLint("NewApi")
    private Bitmap getBg(int w, int h) {
        // Corner radius is 2% of the photo width, and the card bitmap is larger by that amount in
        // each direction, so the down-right shadow has room; a 1000-wide photo gives radius 20 and
        // a 20 px extra band.
        float radius = picOptions.outWidth*0.02f;
        int round=(int)radius;
        // The card bitmap starts fully transparent, so only the rounded rectangle and its shadow
        // show up in the result.
        Bitmap bitmap = Bitmap.createBitmap(w+round, h+round, Bitmap.Config.ARGB_8888);
        //处理阴影
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawBitmap(bitmap, 0, 0, null);
        // 计算边框的矩形，考虑到了阴影的大小
        Rect rect = new Rect(0, 0, w, h);
        RectF rectf = new RectF(rect);

        //边框
        Paint borderPaint=new Paint();
        //设置阴影
        borderPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // The blur is 1% of the photo width, and the shadow is shifted right and down by half the
        // blur, in the semi-transparent lineColor; a 1000-wide photo gives a blur of 10 and an
        // offset of 5.
        borderPaint.setShadowLayer(picOptions.outWidth*0.01f, picOptions.outWidth*0.01f / 2f, picOptions.outWidth*0.01f / 2f, Color.parseColor(lineColor));
        // 绘制阴影边框
        canvas.drawRoundRect(rectf,radius,radius,borderPaint);
        canvas.save();
        canvas.restore();
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Any exception thrown while the base ImageView draws is swallowed, so a failed draw
        // leaves the view blank instead of crashing.
        try {
            super.onDraw(canvas);
        } catch (Exception e) {
        }
    }


    /**
     * @param _path
     *            装裱的图片的资源地址
     * @param frameVo
     *            边框
     * @param paperVo
     *            纸张
     * @param _paperWidthBase
     *            纸张步进基数
     */
    public void setmPic(final String _path, final ChooseVO frameVo, final ChooseVO paperVo,final int _paperWidthBase) {

        // The overlay stays up until onPostExecute closes it, covering the background path
        // preparation.
        dialogUtils.showProgressHUD("正在加载");
        new PriorityAsyncTask<String, String, String>() {


            @Override
            protected String doInBackground(String... params) {

                // Frame and paper names are copied into the fields in the background step, before
                // onPostExecute reads them through updateFrame.
                frameResource_left_top=frameVo.getFrameResource_left_top();
                frameResource_right_top=frameVo.getFrameResource_right_top();
                frameResource_left_bottom=frameVo.getFrameResource_left_bottom();
                frameResource_right_bottom=frameVo.getFrameResource_right_bottom();
                frameResource_top=frameVo.getFrameResource_top();
                frameResource_bottom=frameVo.getFrameResource_bottom();
                frameResource_left=frameVo.getFrameResource_left();
                frameResource_right=frameVo.getFrameResource_right();
                paperColorResource=paperVo.getPaperColorResource();
                mPicUri=_path;
                paperWidthBase=_paperWidthBase;

                // The returned path becomes mPicUriOld, the source that every later update
                // reprocesses through getFileToPhotos.
                return BitmapUtil.getFileToPhotos(_path);
            }
            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                dialogUtils.closeProgressHUD();
                mPicUriOld=result;
                // Publishes the original path to the shared Contast holder for other screens.
                Contast.picUri=mPicUri;
                // Composes only when the path exists on disk; otherwise it asks the user to choose
                // again.
                if(FileCache.isExists(mPicUri)==true){
                    updateFrame(frameVo,paperVo);
                }else{
                    ToastUtils.show(getContext(), "请重新选择!");
                }
            }
        }.execute();
    }
    /**
     * Replaces every frame piece and the paper, then recomposes from mPicUriOld; this needs
     * setmPic to have completed once so that mPicUriOld is set.
     */
    public void updateFrame(ChooseVO frameVo, ChooseVO paperVo) {

        frameResource_left_top=frameVo.getFrameResource_left_top();
        frameResource_right_top=frameVo.getFrameResource_right_top();
        frameResource_left_bottom=frameVo.getFrameResource_left_bottom();
        frameResource_right_bottom=frameVo.getFrameResource_right_bottom();
        frameResource_top=frameVo.getFrameResource_top();
        frameResource_bottom=frameVo.getFrameResource_bottom();
        frameResource_left=frameVo.getFrameResource_left();
        frameResource_right=frameVo.getFrameResource_right();
        paperColorResource=paperVo.getPaperColorResource();

        initFrameLayout();
        // Recomputes the working path from the stored source each time, so composeBitmap below
        // decodes the regenerated file.
        mPicUri=BitmapUtil.getFileToPhotos(mPicUriOld);
        if(FileCache.isExists(mPicUri)==true){
            composeBitmap();
            showBitmap();
        }else{
            ToastUtils.show(getContext(), "请重新选择!");
        }
    }
    /**
     * Changes only the paper tile; the frame piece names and paperWidthBase stay as they were last
     * set.
     */
    public void updatePaper(ChooseVO paperVo) {
        mPicUri=BitmapUtil.getFileToPhotos(mPicUriOld);
        paperColorResource=paperVo.getPaperColorResource();
        if(FileCache.isExists(mPicUri)==true){
            composeBitmap();
            showBitmap();
        }else{
            ToastUtils.show(getContext(), "请重新选择!");
        }
    }
    public void updatePaperWidth(int _paperWidthBase) {
        // Changes only the margin base; composeBitmap reruns initFrameLayout, so both the margin
        // and the canvas size grow with it, for example a base of 3 on a 1000-wide photo gives a
        // 300 margin.
        paperWidthBase = _paperWidthBase;
        mPicUri=BitmapUtil.getFileToPhotos(mPicUriOld);
        if(FileCache.isExists(mPicUri)==true){
            composeBitmap();
            showBitmap();
        }else{
            ToastUtils.show(getContext(), "请重新选择!");
        }
    }
}
