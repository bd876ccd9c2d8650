package com.android.sfere.feature.activity.interactive;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.SfereNetInfo;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.welmenix.util.GsonUtil;

import java.io.IOException;

/**
 * Reads the device's QR code, the JSON text of SfereNetInfo (SN, tcp_server, tcp_port), from the
 * camera's preview frames and opens InteractiveActivity with it as "info". A frame that holds no
 * such code is skipped and the next one tried.
 */
public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.surface_view)
    SurfaceView surfaceView;
    private Camera camera;
    private QRCodeReader reader = new QRCodeReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_scan);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("扫一扫");
        surfaceView.getHolder().addCallback(this);
    }

    // The camera lives as long as the preview surface: the surface goes when the screen is hidden.
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = Camera.open();
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    /**
     * Frames come in the camera's default preview format (NV21), whose first width x height bytes
     * are the luminance that the QR reader needs.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        SfereNetInfo info;
        try {
            info = GsonUtil.parseJson(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText(), SfereNetInfo.class);
        } catch (ReaderException e) {
            return;
        } finally {
            reader.reset();
        }
        if (info == null) {
            return;
        }
        camera.setPreviewCallback(null);
        startActivity(new Intent(this, InteractiveActivity.class).putExtra("info", info));
        finish();
    }
}
