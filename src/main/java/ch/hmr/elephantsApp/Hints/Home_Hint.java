/*
 * Runs an onboarding dialog as a chain of page methods. Each page swaps in its layout, colors it,
 * and wires its previous and next buttons to call the neighboring page methods directly, so moving
 * back and forth is methods calling each other from click listeners, with no history kept. The
 * theme index is read once in the constructor, then used to index the background and accent arrays
 * and to pick one of five button drawables. `series` picks the first page, and at each boundary
 * page it decides between a finish button that cancels the dialog and a next button into the
 * following group of pages.
 */
package ch.hmr.elephantsApp.Hints;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import ch.hmr.elephantsApp.R;

/**
 * Paged hint dialog. series picks the path: 0 the home pages, 1 the list pages, 2 the home2 pages,
 * and 3 all of them as one chain. Any other value behaves like 0. Full chain: settings, new, list
 * button, list accent, list clean, list name, home2 list, home2 cat, settings categories, settings
 * theme. Each page replaces the whole content view, so every page looks up its views and sets its
 * listeners again.
 */
public class Home_Hint extends Dialog {
    /**
     * Read in the constructor and again on the boundary pages (`callHomeNew`, `callListButton`,
     * `callListName`, `callHome2List`) to pick which buttons to show.
     */
    private int series; // 0 = home hints, 1 = list hints, 2 = home2 hints, 3 = the whole series
    private Context mContext;
    /**
     * Index into each color array, so it must be smaller than their length; for example 2 picks
     * the third background and accent colors. The switches map 1–4 to drawables _02–_05, and 0 or
     * any other value to _01.
     */
    private int default_color;
    private int[] colors_actionbar;
    private int[] colors_akzent;
    private int[] colorsLists;
    private int[] colors_background;
    private SharedPreferences prefs;
    private LinearLayout content;

    public Home_Hint(@NonNull Context context, int series) {
        // Must run before the constructor calls any page method, since each one calls
        // `setContentView` on this dialog.
        super(context);
        this.mContext = context;
        this.series = series;
        this.prefs = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
        this.colors_actionbar = context.getResources().getIntArray(R.array.color_themes_actionBar);
        this.colors_akzent = context.getResources().getIntArray(R.array.color_themes_akzent);
        this.colors_background = context.getResources().getIntArray(R.array.color_themes_background);
        // Falls back to theme 0 when no theme has been saved.
        default_color = prefs.getInt("defaultColor_int", 0); // Load default color scheme

        // Call Pages
        if (series == 0) {
            callHomeSettings();
        } else if (series == 1) {
            callListButton();
        } else if (series == 2) {
            callHome2List();
        } else {
            callHomeSettings();
        }
    }

    private void callHomeSettings() {
        // `setContentView` throws away the previous page's views, so every `findViewById` below
        // finds only views in this layout.
        setContentView(R.layout.dialog_hint_home_settings);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        final ImageButton btn_next = findViewById(R.id.new_btn_next);
        final ImageButton btn1_main = findViewById(R.id.home_btn_settings);
        // The accent color tints the icon, and the switch sets the background shape. For example,
        // theme 3 gives `colors_akzent[3]` and `btn_style_round_without_border_04`.
        btn1_main.setColorFilter(colors_akzent[default_color]);
        switch (default_color) { // Color Theme
            case 1:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_02));
                break;
            case 2:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_03));
                break;
            case 3:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_04));
                break;
            case 4:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_05));
                break;
            case 0:
            default:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_01));
        }
        // The first home page gets no back button wired, so next is the only way forward.
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHomeNew();
            }
        });
    }

    private void callHomeNew() {
        // The new button uses the bordered `btn_style_round` drawables, not the borderless ones
        // from the settings page.
        setContentView(R.layout.dialog_hint_home_new);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        final ImageButton btn_prev = findViewById(R.id.new_btn_prev);
        final ImageButton btn1_main = findViewById(R.id.home_btn_new);
        btn1_main.setColorFilter(colors_akzent[default_color]);
        switch (default_color) { // Color Theme
            case 1:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_02));
                break;
            case 2:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_03));
                break;
            case 3:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_04));
                break;
            case 4:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_05));
                break;
            case 0:
            default:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_01));
        }
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHomeSettings();
            }
        });

        // Series 0 ends on this page with a finish button. In series 3, next leads on into the
        // list pages instead.
        if (series != 3) { // Otherwise this button has another redirection
            final TextView btn_finish = findViewById(R.id.new_btn_next_finish);
            btn_finish.setVisibility(View.VISIBLE);
            btn_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // `cancel` closes the dialog; no preference is written when the series ends.
                    Home_Hint.this.cancel(); // Finish Series and close Dialog
                }
            });
        } else {
            // Made visible here because only series 3 goes on from this page.
            final ImageButton nextButton = findViewById(R.id.new_btn_next); // Otherwise next button gets enabled and goes to new page
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callListButton();
                }
            });
        }
    }

    /**
     * First page for series 1; series 3 reaches it from `callHomeNew`, and `callListAccent`
     * returns to it with its back button.
     */
    private void callListButton() {
        setContentView(R.layout.dialog_hint_list_button);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        final ImageButton btn_next = findViewById(R.id.new_btn_next); // Go forward
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callListAccent();
            }
        });
        if (series != 3) { // First page of this series: show greyed out prev button
            final ImageButton btn_prev = findViewById(R.id.new_btn_prev_grey);
            // The grey button gets no listener, so it only shows that no earlier page exists.
            btn_prev.setVisibility(View.VISIBLE);
        } else { // Part of the whole series: go back to the previous page
            // In series 3 this page has a real previous page, `callHomeNew`.
            final ImageButton btn_prev = findViewById(R.id.new_btn_prev);
            btn_prev.setVisibility(View.VISIBLE);
            btn_prev.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callHomeNew();
                }
            });
        }
    }

    private void callListAccent() {
        // Middle page: it checks no series, so its back and next buttons are the same in every
        // series.
        setContentView(R.layout.dialog_hint_list_accent);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        final ImageButton btn_prev = findViewById(R.id.new_btn_prev); // Go back
        final ImageButton btn_next = findViewById(R.id.new_btn_next); // Go forward
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callListButton();
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callListClean();
            }
        });
    }

    private void callListClean() {
        setContentView(R.layout.dialog_hint_list_clean);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        // The clean button is themed like the new button, with the bordered drawables and the
        // accent tint.
        final ImageButton btn1_main = findViewById(R.id.home_btn_clean);
        btn1_main.setColorFilter(colors_akzent[default_color]);
        switch (default_color) { // Color Theme
            case 1:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_02));
                break;
            case 2:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_03));
                break;
            case 3:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_04));
                break;
            case 4:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_05));
                break;
            case 0:
            default:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_01));
        }
        final ImageButton nextButton = findViewById(R.id.new_btn_next);
        final ImageButton prevButton = findViewById(R.id.new_btn_prev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callListAccent();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callListName();
            }
        });
    }

    private void callListName() {
        setContentView(R.layout.dialog_hint_list_name);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        final ImageButton btn_prev = findViewById(R.id.new_btn_prev);
        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callListClean();
            }
        });

        // Last page of series 1, which ends here with finish. Series 3 continues to the home2
        // pages.
        if (series != 3) {
            final TextView btn_finish = findViewById(R.id.new_btn_next_finish);
            btn_finish.setVisibility(View.VISIBLE);
            btn_finish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Home_Hint.this.cancel();
                }
            });
        } else {
            // Only series 3 reveals next, which leads to `callHome2List`.
            final ImageButton nextButton = findViewById(R.id.new_btn_next);
            nextButton.setVisibility(View.VISIBLE);
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    callHome2List();
                }
            });
        }
    }

    private void callHome2List() {
        // First page for series 2; in series 3 it follows `callListName`.
        setContentView(R.layout.dialog_hint_home2_list);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        final ImageButton nextButton = findViewById(R.id.new_btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHome2Cat();
            }
        });
        // Outside series 3 there is no earlier page, so the grey back button is shown with no
        // listener.
        if (series != 3) {
            ImageButton prevButton = findViewById(R.id.new_btn_prev_grey);
            prevButton.setVisibility(View.VISIBLE);
        } else {
            final ImageButton prevButton = findViewById(R.id.new_btn_prev);
            prevButton.setVisibility(View.VISIBLE);
            prevButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Going back leads to the last list page, where the series check shows next
                    // again.
                    callListName();
                }
            });
        }
    }

    private void callHome2Cat() {
        // Middle page with fixed back and next targets.
        setContentView(R.layout.dialog_hint_home2_cat);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        final ImageButton nextButton = findViewById(R.id.new_btn_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHome2Settings_categories();
            }
        });
        final ImageButton prevButton = findViewById(R.id.new_btn_prev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHome2List();
            }
        });
    }

    private void callHome2Settings_categories() {
        // The settings button is themed with the borderless drawables, as on the first home page.
        setContentView(R.layout.dialog_hint_home2_settings_order_categories);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        final ImageButton btn1_main = findViewById(R.id.home_btn_settings);
        btn1_main.setColorFilter(colors_akzent[default_color]);
        switch (default_color) { // Color Theme
            case 1:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_02));
                break;
            case 2:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_03));
                break;
            case 3:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_04));
                break;
            case 4:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_05));
                break;
            case 0:
            default:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_01));
        }
        // Back returns to the categories hint and next goes to the final theme page.
        final ImageButton nextButton = findViewById(R.id.new_btn_next);
        final ImageButton prevButton = findViewById(R.id.new_btn_prev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHome2Cat();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHome2Settings_theme();
            }
        });
    }

    private void callHome2Settings_theme() {
        // Final page for series 2 and 3; finish is wired with no series check.
        setContentView(R.layout.dialog_hint_home2_settings_color_theme_defaultlist);
        findViewById(R.id.colorBackground).setBackgroundColor(colors_background[default_color]); // Set background color accordingly
        // Unlike the other finish buttons, this one is not made visible here.
        final TextView finishButton = findViewById(R.id.new_btn_next_finish);
        final ImageButton prevButton = findViewById(R.id.new_btn_prev);
        final ImageButton btn1_main = findViewById(R.id.home_btn_settings);
        btn1_main.setColorFilter(colors_akzent[default_color]);
        switch (default_color) { // Color Theme
            case 1:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_02));
                break;
            case 2:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_03));
                break;
            case 3:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_04));
                break;
            case 4:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_05));
                break;
            case 0:
            default:
                btn1_main.setBackground(ContextCompat.getDrawable(mContext, R.drawable.btn_style_round_without_border_01));
        }
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callHome2Settings_categories();
            }
        });
        // Closes the dialog, which ends the full series-3 chain.
        finishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Home_Hint.this.cancel();
            }
        });
    }


}
