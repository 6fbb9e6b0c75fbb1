/*
 * Hands a payment to a separate payment plugin app; when that app is missing, outdated or signed
 * differently from the copy bundled in assets, it shows an install prompt instead. pay calls
 * apkFlag, which copies the bundled APK into private storage, reads its archive info and compares
 * signatures and version code with the installed app. Only PLUGIN_LAUNCH starts the plugin's
 * activity, with the payment fields as extras and request code 1, so the outcome arrives in the
 * caller's onActivityResult. installWebpayPlugin copies the same APK and opens the system
 * installer on it.
 */
package com.renroto.yonhu.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class Pay {

    /**
     * 插件已安装
     */
    public static final int PLUGIN_LAUNCH = 1;

    /**
     * 插件需要升级
     */
    public static final int PLUGIN_NEED_UPGRADE = 2;

    /**
     * 插件没有安装
     */
    public static final int PLUGIN_NOT_INSTALLED = -1;

    public static void pay(Activity ac, double poAllPrice,
			String tradeName, double expenseAccount,
			String auserAccount,
			String auserKey,String IdCard,
			String tradeSx,String consumeType){
    	// When the plugin is installed, each call copies the bundled APK again before checking it.
    	int apkFlag = Pay.apkFlag(ac);
        switch (apkFlag) {
            // The upgrade and not-installed results share the same install prompt.
            case PLUGIN_NEED_UPGRADE:
            case PLUGIN_NOT_INSTALLED:
                AlertDialog.Builder builder = new AlertDialog.Builder(ac);
                builder.setTitle("提示");
                builder.setMessage("完成购买需要安装云卡支付控件，是否安装？");
                builder.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                builder.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case PLUGIN_LAUNCH: {
            	// The explicit component targets the plugin's start activity by package and class
            	// name; apkFlag has already found that package installed.
            	Intent intent = new Intent().setComponent(new ComponentName("com.jq.yunkarh", "com.jq.yunka.StartActivity"));
               
            	   intent.putExtra("poAllPrice", poAllPrice);
                   intent.putExtra("tradeName", tradeName);
                   intent.putExtra("expenseAccount", expenseAccount);
                   intent.putExtra("auserAccount", auserAccount);
                   intent.putExtra("auserKey", auserKey);
                   intent.putExtra("IdCard", IdCard);
                   intent.putExtra("tradeSx", tradeSx);
                   intent.putExtra("consumeType", consumeType);
                   ac.startActivityForResult(intent, 1);
            }
            break;
        }
    }

    public static void installWebpayPlugin(Activity activity) {

        copy(activity);

        final String path = activity.getFilesDir().getAbsolutePath()
                + File.separator + "yunkarh.apk";
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri localUri = Uri.fromFile(new File(path));
        intent.setDataAndType(localUri,
                "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }


    /**
     * Returns one of the three PLUGIN_ constants. A missing plugin surfaces as
     * NameNotFoundException, which leaves packageInfo null and leads to the toast and
     * PLUGIN_NOT_INSTALLED.
     */
    public static int apkFlag(Activity ac) {
//      判断是否安装
        PackageInfo packageInfo = null;
        try {
            packageInfo = ac.getPackageManager()
                    .getPackageInfo("com.jq.yunkarh", PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {

            e.printStackTrace();
        }
        if (packageInfo != null) {
            copy(ac);
            final String path = ac.getFilesDir().getAbsolutePath()
                    + File.separator + "yunkarh.apk";
            List<PackageInfo> pakageInfos = ac.getPackageManager().getInstalledPackages(0);
            PackageInfo localPackageInfo = null;
            PackageManager pm = ac.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(path,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            // A signature mismatch with the bundled archive is reported as not installed. If the
            // archive cannot be parsed, info is null and hasSameSignatures returns false, which
            // gives the same result.
            if (!hasSameSignatures(packageInfo, info)) {
                return PLUGIN_NOT_INSTALLED;
            }
            // Finds the plugin among the installed packages and compares version codes. For
            // example, bundled 5 against installed 3 returns PLUGIN_NEED_UPGRADE, while an equal
            // or lower bundled version falls through to PLUGIN_LAUNCH.
            for (int i = 0; i < pakageInfos.size(); i++) {
                localPackageInfo = pakageInfos.get(i);
                if ("com.jq.yunkarh".equals(localPackageInfo.packageName)) {
                    if (info.versionCode > localPackageInfo.versionCode) {
                        //版本升级
                        return PLUGIN_NEED_UPGRADE;
                    }
                }
            }
            //已经安装
            return PLUGIN_LAUNCH;
        } else {
            //没有安装
            Toast.makeText(ac, "没有安装此应用,请先安装！", Toast.LENGTH_SHORT).show();
            return PLUGIN_NOT_INSTALLED;
        }
    }

    /**
     * Signatures are compared as sets, so their order and any duplicates don't matter. A null on
     * either side or an empty installed array counts as a mismatch.
     */
    private static boolean hasSameSignatures(PackageInfo installed, PackageInfo archive) {
        if (installed == null || archive == null
                || installed.signatures == null || archive.signatures == null
                || installed.signatures.length == 0) {
            return false;
        }
        return new HashSet<Signature>(Arrays.asList(installed.signatures))
                .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
    }

    /**
     * 复制到私有目录
     */
    private static void copy(Activity activity) {
        // Overwrites yunkarh.apk in the app's files directory with the asset, reading in 1 MiB
        // chunks until read returns 0 or -1. An IOException is only printed, so callers go on with
        // whatever file is present.
        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            inputStream = activity.getAssets().open("yunkarh.apk");
            fileOutputStream = activity.openFileOutput("yunkarh.apk",
                    Activity.MODE_WORLD_READABLE);
            int len = 0;
            byte[] buffer = new byte[1024 * 1024];
            while ((len = inputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, len);
            }
            fileOutputStream.flush();
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (inputStream == null) {
                return;
            }
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
