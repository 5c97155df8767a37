/*
 * Lets the user choose between a four-camera and a two-camera purchase of one package, then start
 * that purchase. newInstance packs the Package into the arguments with Parceler. onCreateDialog
 * binds the views, unwraps the package and preselects the four-camera option. Each option handler
 * restyles the two toggle labels, shows that option's price as the total and records its in-app
 * product name in iapName, which onBuyClick passes to the host's PackageRepository.
 */
package com.elretec.taekwondo_mobile_coaching.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import androidx.core.content.ContextCompat;

import com.elretec.taekwondo_mobile_coaching.R;
import com.elretec.taekwondo_mobile_coaching.model.Package;

import org.parceler.Parcels;

public class ConfigurePurchaseDialog extends BaseDialog {

    @BindView(R.id.tvPackageName)
    TextView tvPackageName;

    @BindView(R.id.tvFourCameras)
    TextView tvFourCameras;

    @BindView(R.id.tvTwoCameras)
    TextView tvTwoCameras;

    @BindView(R.id.tvTotal)
    TextView tvTotal;

    /**
     * Set only from the arguments; without them it stays null and the getTitleWithoutPackage call
     * in onCreateDialog throws NullPointerException.
     */
    private Package selectedPackage;
    /**
     * Product name of the currently selected option, filled by onCreateDialog through
     * onFourCamsClick before any button can be pressed.
     */
    private String iapName;

    public static ConfigurePurchaseDialog newInstance(Package pkg) {
        ConfigurePurchaseDialog dialog = new ConfigurePurchaseDialog();
        Bundle args = new Bundle();
        args.putParcelable("BUNDLE_PACKAGE", Parcels.wrap(pkg));
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) View.inflate(getActivity(), R.layout.dialog_configure_purchase, null);
        ButterKnife.bind(this, content);
        Bundle args = getArguments();
        if (args != null) {
            selectedPackage = Parcels.unwrap(args.getParcelable("BUNDLE_PACKAGE"));
        }
        tvPackageName.setText(selectedPackage.getTitleWithoutPackage());
        // Calling the handler directly makes four cameras the default selection and fills in both
        // the total and iapName.
        onFourCamsClick();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(content);
        return builder.create();
    }

    @OnClick(R.id.tvBack)
    void onBackClick() {
        getDialog().cancel();
    }

    @OnClick(R.id.tvBuyNow)
    void onBuyClick() {
        // listener comes from BaseDialog and is null when the host activity isn't a
        // PackageRepository.
        listener.purchase(iapName);
        getDialog().dismiss();
    }

    @OnClick(R.id.tvFourCameras)
    void onFourCamsClick() {
        tvFourCameras.setBackgroundResource(R.drawable.rounded_red_bg_left);
        tvFourCameras.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        tvTwoCameras.setBackgroundResource(R.drawable.rounded_red_border_right);
        tvTwoCameras.setTextColor(ContextCompat.getColor(getActivity(), R.color.appOrange));
        // total_x is a format string, and the option's price is substituted into it.
        tvTotal.setText(getString(R.string.total_x, selectedPackage.getPrice4Cams()));
        iapName = selectedPackage.getIapName4Cams();
    }

    @OnClick(R.id.tvTwoCameras)
    void onTwoCamsClick() {
        tvFourCameras.setBackgroundResource(R.drawable.rounded_red_border_left);
        tvFourCameras.setTextColor(ContextCompat.getColor(getActivity(), R.color.appOrange));
        tvTwoCameras.setBackgroundResource(R.drawable.rounded_red_bg_right);
        tvTwoCameras.setTextColor(ContextCompat.getColor(getActivity(), android.R.color.white));
        tvTotal.setText(getString(R.string.total_x, selectedPackage.getPrice2Cams()));
        iapName = selectedPackage.getIapName2Cams();
    }
}
