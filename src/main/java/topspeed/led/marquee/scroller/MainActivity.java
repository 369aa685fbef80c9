/*
 * Settings screen for an LED-style scrolling text display, with a live preview drawn on a
 * SurfaceView. A MarqueeConfig is loaded once in onCreate and every widget edits one of its
 * fields. Each edit goes through updateLedParametersFromCfg, which copies the config into the
 * shared MarqueeParameters instance and forwards it to the preview thread if one exists. The
 * preview thread is created when the surface is created, paused and resumed with the activity, and
 * stopped when the surface is destroyed. updateFromCfg copies the config back into the widgets,
 * and the launch button saves the config before opening MarqueeActivity.
 */
package topspeed.led.marquee.scroller;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.testing.AppSdkHelper;
import com.testing.AppRateHelper;

import topspeed.led.marquee.scroller.imgpick.BitmapPickerDialog;

public class MainActivity extends AppCompatActivity implements SurfaceHolder.Callback {

    /**
     * Preview renderer; it stays null until surfaceCreated runs, so every use except in
     * surfaceDestroyed first checks it for null.
     */
    private LedMarqueeThread ledThread = null;

    private TextView tvFontType;
    private TextView tvDotType;
    private EditText edtBanner;
    private SmoothCheckBox chkMirrorText;
    private SmoothCheckBox chkBlinkingText;
    private SmoothCheckBox chkAnimSpeedBackward;
    private SeekBar seekBarAnimSpeed;
    private SeekBar seekBarDotSize;
    private SeekBar seekBarFontSize;
    private TextView tvBackType;
    private ImageView ivBackColor;
    private TextView tvForeType;
    private ImageView ivForeColor;

    private SurfaceView display;
    /**
     * Single mutable settings object shared by every listener below; it is assigned only after all
     * listeners are registered, which works because none of them fire until the user interacts or
     * updateFromCfg runs.
     */
    private MarqueeConfig config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppSdkHelper.onBeforeCreate(this);
        super.onCreate(savedInstanceState);
        // When the helper asks to skip creation, the method returns before the layout is set, so
        // no view field or config is assigned in that case.
        if (AppSdkHelper.shouldSkipCreate(this)) return;
        setContentView(R.layout.oyueaaeoaeuouyuu);

        tvFontType = findViewById(R.id.aaoyuaayueoeeayu);
        tvDotType = findViewById(R.id.yaaoaeaoeauoaeao);
        edtBanner = findViewById(R.id.oauaaoyoeeouoooy);
        edtBanner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged receives the final text after each edit, so the config always
                // holds the whole current message; clearing the field stores an empty string.
                config.textMessage = s.toString();
                updateLedParametersFromCfg(config);
            }
        });
        chkMirrorText = findViewById(R.id.uaaoauueyuoyauou);
        chkMirrorText.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                // Reads the state from the box itself rather than the isChecked argument; both
                // give the new state, and the preview is refreshed right away.
                config.mirrorText = checkBox.isChecked();
                updateLedParametersFromCfg(config);
            }
        });
        chkBlinkingText = findViewById(R.id.yoyeueayyoauuouo);
        chkBlinkingText.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                config.blinking = checkBox.isChecked();
                updateLedParametersFromCfg(config);
            }
        });
        chkAnimSpeedBackward = findViewById(R.id.uuoyoeueauoaueua);
        chkAnimSpeedBackward.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked) {
                config.backwardAnim = checkBox.isChecked();
                updateLedParametersFromCfg(config);
            }
        });
        seekBarAnimSpeed = findViewById(R.id.ooeauooyyyeyuyoy);
        seekBarAnimSpeed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is stored as the raw slider value, so the speed range is whatever
                // maximum the layout gives this SeekBar, starting at 0.
                config.nAnimSpeed = progress;
                updateLedParametersFromCfg(config);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarDotSize = findViewById(R.id.uuoyeeuouayyyeuo);
        seekBarDotSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                config.nPixelSize = progress;
                updateLedParametersFromCfg(config);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        seekBarFontSize = findViewById(R.id.oaeuyeyeueooaoau);
        seekBarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                config.nFontSize = progress;
                updateLedParametersFromCfg(config);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        findViewById(R.id.ayuoouyoyeoyuaey).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConfigEditorDialog dlg = new ConfigEditorDialog(MainActivity.this);
                dlg.showAndGo(config, MainActivity.this);
            }
        });
        findViewById(R.id.yeaeueoyayoaeoee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list preselects item 1 (image) when nForegroundImage is 0 or more, and item
                // 0 (solid color) otherwise; for example, nForegroundImage = 3 opens with the
                // image entry checked.
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.MaterialThemeDialog);
                // set title
                alertDialogBuilder.setTitle(R.string.label_foretype_dialog);

                // set list
                alertDialogBuilder.setSingleChoiceItems(MarqueeParameters.COLOR_TYPES_LIST, config.nForegroundImage >= 0 ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ColorPickerDialogBuilder
                                    .with(MainActivity.this)
                                    .setTitle("Choose color")
                                    .initialColor(config.dotColor)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        // Intermediate picks on the color wheel are ignored; only
                                        // the positive button below commits a color.
                                        @Override
                                        public void onColorSelected(int selectedColor) {
                                        }
                                    })
                                    .setPositiveButton("ok", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            // Setting the image index to -1 marks the foreground
                                            // as a solid color, which is the exact value
                                            // updateFromCfg tests before showing the color swatch.
                                            config.nForegroundImage = -1;
                                            config.dotColor = selectedColor;
                                            // updateFromCfg, not only the parameter push, is
                                            // needed here so the swatch and label next to the
                                            // button show the new color.
                                            updateFromCfg();
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .build()
                                    .show();
                        } else {
                            // The same bitmap dialog is used for the background picker with 0
                            // instead of 1 as the last argument.
                            BitmapPickerDialog.showBitmapDialog(MainActivity.this, config, 1);
                        }
                        // The choice list closes as soon as an entry is tapped; the color picker
                        // or bitmap dialog opened above is a separate dialog and stays on screen.
                        dialog.dismiss();
                    }
                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        findViewById(R.id.eeaouyuueoyaoyye).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.MaterialThemeDialog);
                // set title
                alertDialogBuilder.setTitle(R.string.label_backtype_dialog);

                // set list
                alertDialogBuilder.setSingleChoiceItems(MarqueeParameters.COLOR_TYPES_LIST, config.nBackgroundImage >= 0 ? 1 : 0, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ColorPickerDialogBuilder
                                    .with(MainActivity.this)
                                    .setTitle("Choose color")
                                    .initialColor(config.backColor)
                                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                                    .density(12)
                                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                                        @Override
                                        public void onColorSelected(int selectedColor) {
                                        }
                                    })
                                    .setPositiveButton("ok", new ColorPickerClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                                            // Mirrors the foreground case: -1 switches the
                                            // background to solid color mode before the chosen
                                            // color is stored.
                                            config.nBackgroundImage = -1;
                                            config.backColor = selectedColor;
                                            updateFromCfg();
                                        }
                                    })
                                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    })
                                    .build()
                                    .show();
                        } else {
                            BitmapPickerDialog.showBitmapDialog(MainActivity.this, config, 0);
                        }
                        dialog.dismiss();
                    }
                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });
        findViewById(R.id.aaeyaoueoyyuyeaa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.MaterialThemeDialog);
                // set title
                alertDialogBuilder.setTitle(R.string.label_dottype_dialog);

                // set list
                alertDialogBuilder.setSingleChoiceItems(MarqueeParameters.PIXEL_TYPES_LIST, MarqueeParameters.getInstance().shape, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The list position is stored directly as the shape index, and
                        // updateFromCfg uses it to index PIXEL_TYPES_LIST, so it must stay within
                        // that list's bounds, which picking from the same list ensures.
                        config.shape = which;
                        updateFromCfg();
                        dialog.dismiss();
                    }
                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });

        findViewById(R.id.eeyeuouoouaooaoa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The config is saved before the launch, so the stored copy matches the current
                // settings at that moment.
                config.save(MainActivity.this);
                Intent i = new Intent(MainActivity.this, MarqueeActivity.class);
                // Request code 1300 is the one onActivityResult checks before possibly showing the
                // rating prompt.
                startActivityForResult(i, 1300);
            }
        });

        tvBackType = findViewById(R.id.ooyyyoyaaeaueaau);
        tvForeType = findViewById(R.id.yeayyuaaeaouyuye);
        ivBackColor = findViewById(R.id.yaauoeeaoyeaeyya);
        ivForeColor = findViewById(R.id.eeyuyuayuoyyeuea);

        display = findViewById(R.id.yayaeuyyueeoeyoo);
        // Tying the preview thread to the surface callbacks means it exists only while there is a
        // surface to draw on.
        display.getHolder().addCallback(this);

        // The config must be loaded before updateFromCfg, which reads every field of it to fill
        // the widgets.
        config = MarqueeConfig.load(this);
        updateFromCfg();

        // Keep the soft keyboard hidden when the screen opens
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        AppSdkHelper.onAfterCreate(this);
        AppRateHelper.onLaunch(this);
        AppSdkHelper.init(this, "YOUR_APP_ID", false, "10");
        AppSdkHelper.start(this);
        AppSdkHelper.showInContainer(this, R.id.yueaayaoyaeyeueu, 240, 4);
    }

    @Override
    public void onBackPressed() {
        // Pausing the preview and saving here keeps the settings even when the user leaves without
        // opening the full-screen marquee.
        if (ledThread != null) ledThread.pause();
        config.save(MainActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The preview stops drawing while the activity is not in the foreground; onResume restarts
        // it with play.
        if (ledThread != null) ledThread.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ledThread != null) ledThread.play();
    }


    /**
     * Called from every widget listener; it first copies the config into the shared parameters
     * object, then passes that object to the thread so the preview reflects the change.
     */
    public void updateLedParametersFromCfg(MarqueeConfig config) {
        MarqueeParameters.loadFromConfig(config, true);
        if (ledThread != null) ledThread.updateCfg(MarqueeParameters.getInstance());
    }

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // SurfaceHolder.Callback methods
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        MarqueeParameters lp = MarqueeParameters.getInstance();
        // Parameters are refreshed from the config before the thread is built, so the preview
        // starts with the current settings; assigning ledThread here also turns on the
        // null-guarded calls elsewhere.
        updateLedParametersFromCfg(config);
        ledThread = new LedMarqueeThread(surfaceHolder, getApplicationContext(), lp, true);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Ends the preview thread once the surface is gone; a new surface builds a new thread in
        // surfaceCreated.
        ledThread.stopThread();
    }


    /**
     * Copies the config back into every widget; setting a slider's progress or the text can fire
     * the listeners above, which push the same values to the preview again.
     */
    public void updateFromCfg() {
        // Skipped when no preview thread exists yet, as on the first call from onCreate;
        // surfaceCreated does the push once the thread is built.
        if (ledThread != null) updateLedParametersFromCfg(config);
        tvFontType.setText(MarqueeParameters.getFontName(config.nFontNo));
        tvFontType.setTypeface(MarqueeParameters.getFontTypeFace(this, config.nFontNo));
        tvDotType.setText(MarqueeParameters.PIXEL_TYPES_LIST[config.shape]);
        // Text is replaced only when it differs, since setText would fire the TextWatcher again
        // and reset the cursor on every refresh.
        if (!edtBanner.getText().toString().equals(config.textMessage))
            edtBanner.setText(config.textMessage);
        seekBarDotSize.setProgress(config.nPixelSize);
        seekBarFontSize.setProgress(config.nFontSize);
        seekBarAnimSpeed.setProgress(config.nAnimSpeed);
        chkMirrorText.setChecked(config.mirrorText);
        chkBlinkingText.setChecked(config.blinking);
        chkAnimSpeedBackward.setChecked(config.backwardAnim);
        // -1 means a solid color; any other value is an image position. For example,
        // nBackgroundImage = 2 shows the image label, clears the background color to 0 and loads
        // the image resource for position 2.
        if (config.nBackgroundImage == -1) {
            tvBackType.setText(R.string.head_backgroundcolor);
            // The old image is cleared first, otherwise a previously shown picture would cover the
            // color swatch.
            ivBackColor.setImageBitmap(null);
            ivBackColor.setBackgroundColor(config.backColor);
        } else {
            tvBackType.setText(R.string.head_backgroundimage);
            // Background color 0 is fully transparent, so only the image resource shows in image
            // mode.
            ivBackColor.setBackgroundColor(0);
            ivBackColor.setImageResource(MarqueeParameters.getInstance().getImageFromPosition(config.nBackgroundImage));
        }
        // Same rule as the background: -1 shows dotColor as a swatch, and any other value shows
        // the image at that position.
        if (config.nForegroundImage == -1) {
            tvForeType.setText(R.string.head_backgroundcolor);
            ivForeColor.setImageBitmap(null);
            ivForeColor.setBackgroundColor(config.dotColor);
        } else {
            tvForeType.setText(R.string.head_backgroundimage);
            ivForeColor.setBackgroundColor(0);
            ivForeColor.setImageResource(MarqueeParameters.getInstance().getImageFromPosition(config.nForegroundImage));
        }
    }

    @Override
    protected void onDestroy() {
        AppSdkHelper.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the marquee screen, launched with code 1300, can lead to the rating
        // prompt, and only when the helper says it should be shown.
        if (requestCode == 1300) {
            if (AppRateHelper.shouldShow(this)) {
                AppRateHelper.show(this);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.aeoeauaeyeaeuyyo, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.uoouyouoeyeueaue) {
            // The first menu item is handled entirely by the helper; the share item builds a
            // plain-text send intent.
            AppSdkHelper.handleMenuItem(this,false);
        }else if(id == R.id.ooyeouaaueauaeoa) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = "Hey check out my app at: https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "New app!");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Wrapping the intent in a chooser lets the user pick the target app each time instead
            // of using a default.
            startActivity(Intent.createChooser(sharingIntent, "Share using"));
        }else return super.onOptionsItemSelected(item);

        // Reached only for the two items handled above, marking the selection as consumed.
        return true;
    }
}
