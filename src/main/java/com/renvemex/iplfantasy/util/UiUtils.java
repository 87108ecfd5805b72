/*
 * Stateless UI helpers: unit conversion, number and price formatting, launching the Play Store
 * rating page, visibility and RelativeLayout placement, and turning Volley errors into toasts.
 */
package com.renvemex.iplfantasy.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.VolleyError;

import java.text.NumberFormat;
import java.util.List;

public class UiUtils {

    /**
     * Converts dp to px
     * @param dp - DP units
     * @param context - Context for accessing Resources
     * @return px value
     */
    public static int dpToPx(int dp, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 is 4.5,
        // then 5.0, so 5 px.
        return (int) (dp * scale + 0.5f);
    }

    public static String formatFloat(float num) {
        return formatDouble(Double.valueOf(num));
    }

    public static String formatPrice(long price, Context context) {
        final UserPreferences preferences = UserPreferences.getInstance(context);
        if (preferences.isRupees()) {
            // In rupees the stored price is multiplied by 50, then shown in crores (ten million)
            // or lakhs (one hundred thousand). For example, 300000 becomes 15000000, shown as "Rs
            // 1.5 crores", and 3000 becomes 150000, shown as "Rs 1.5 lakhs".
            price = price * 50;
            final String priceStr;
            if (price >= 10000000) {
                priceStr = formatFloat((float) price / 10000000) + " crores";
            } else if (price >= 100000) {
                priceStr = formatFloat((float) price / 100000) + " lakhs";
            } else {
                priceStr = formatFloat((float) price);
            }
            return "Rs " + priceStr;
        } else {
            // The dollar branch shows the price unscaled, widened to float.
            return "$" + formatFloat(price);
        }
    }

    public static String formatDouble(Double num) {
        // The default locale sets the grouping and decimal marks, and trailing zeros are dropped.
        // In a US locale 2.50 gives "2.5" and 1234.56789 gives "1,234.5679".
        final NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMinimumFractionDigits(0);
        numberFormat.setMaximumFractionDigits(4);
        return numberFormat.format(num);
    }

    public static void rateApp(Context context) {
        final Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.iplfantasy"));
        // Checked first because starting an implicit intent that no app handles throws
        // ActivityNotFoundException.
        if (isIntentAvailable(context, marketIntent)) {
            context.startActivity(marketIntent);
        } else {
            Toast.makeText(context, "Google play not available on the phone to rate the app", Toast.LENGTH_SHORT).show();
        }
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that startActivity would actually pick for
        // this intent.
        final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return apps.size() > 0;
    }

    public static void showViews(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViews(View... views) {
        for (View view : views) {
            // GONE also removes the views from layout, so neighbours close the space.
            view.setVisibility(View.GONE);
        }
    }

    public static void alignLeftOf(View view, int anchor) {
        // Fresh params replace any existing ones, dropping margins and other rules; they only
        // apply inside a RelativeLayout.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The anchor is the id of a sibling view in the same RelativeLayout.
        lp.addRule(RelativeLayout.LEFT_OF, anchor);
        view.setLayoutParams(lp);
    }

    public static void alignRightCentered(View view) {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        view.setLayoutParams(lp);
    }

    public static void showError(Context context, VolleyError error) {
        // Being offline takes priority, so the error's own details are not shown in that case.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            Toast.makeText(context, "Internet not available. Make sure you have internet.", Toast.LENGTH_SHORT).show();
        } else {
            com.a.a.d.a(error);
            // An error without a message shows no toast at all.
            if (error.getMessage() != null) {
                Toast.makeText(context, "Error fetching: " + error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
