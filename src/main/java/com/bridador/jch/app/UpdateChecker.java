/*
 * Checks the server for a newer build and shows an update prompt in whichever activity was
 * registered last. The singleton stores its activities in static fields; each getInstance call
 * replaces the matching field, while the versionCode is read only by the first constructor. check
 * works with the BaseActivity field, and checkFragment works with the BaseFragmentActivity field
 * and also handles request errors. Both methods post a CheckVersionRequest, compare the returned
 * version with the local versionCode, and either offer UpdateService with the download URL and
 * force flag or, when loading was shown, report that the app is current.
 */
package com.bridador.jch.app;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bridador.jch.base.BaseActivity;
import com.bridador.jch.base.BaseFragmentActivity;
import com.bridador.jch.network.request.CheckVersionRequest;
import com.bridador.jch.network.response.CheckVersionResponse;
import com.bridador.jch.service.UpdateService;
import com.bridador.jch.utils.Utils;
import com.bridador.jch.utils.WebUtils;
import com.bridador.jch.view.AlertDialog;
import com.bridador.jch.view.CustomDialog;

public class UpdateChecker {
    /**
     * A single instance is shared, so a later getInstance with the other activity type reuses
     * whichever constructor ran first.
     */
    private static UpdateChecker instance;
    private static BaseActivity mActivity;
    private static BaseFragmentActivity mFragmentActivity;
    /**
     * Read once in the first constructor; if the lookup fails it stays 0, so any positive server
     * version counts as newer.
     */
    private static int localVersion;
    /**
     * Holds only the most recent "already latest" dialog.
     */
    private CustomDialog dialog;
    private UpdateChecker(BaseActivity activity) {
        mActivity = activity;
        try {
            localVersion = mActivity.getPackageManager()
                    .getPackageInfo(mActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private UpdateChecker(BaseFragmentActivity mFragmentActivity) {
        UpdateChecker.mFragmentActivity = mFragmentActivity;
        try {
            localVersion = mFragmentActivity.getPackageManager()
                    .getPackageInfo(mFragmentActivity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the instance on the first call only, then always points mFragmentActivity at the
     * given activity.
     */
    public static UpdateChecker getInstance(BaseFragmentActivity activity) {
        if (instance == null) {
            instance = new UpdateChecker(activity);
        }

        // Reassigned on every call so that dialogs and services attach to the latest activity, not
        // the one from construction.
        mFragmentActivity = activity;
        return instance;
    }

    /**
     * If the instance was first built with a fragment activity, this call is what makes mActivity
     * non-null for check.
     */
    public static UpdateChecker getInstance(BaseActivity activity) {
        if (instance == null) {
            instance = new UpdateChecker(activity);
        }

        mActivity = activity;
        return instance;
    }
    /**
     * Requires getInstance(BaseActivity) to have set mActivity; showLoading controls the loading
     * dialog and the "already latest" notice.
     */
    public void check(final boolean showLoading) {
        CheckVersionRequest request = new CheckVersionRequest(
                new Response.Listener<CheckVersionResponse>() {
                    @Override
                    public void onResponse(final CheckVersionResponse response) {
                        // The loading dialog closes first, whatever the response holds.
                        if (showLoading) {
                            Utils.closeDialog();
                        }
                        // A null response or a nonzero status shows nothing more.
                        if (response != null && response.getStatus() == 0) {
                            // For example, server version 12 with local 11 shows the prompt, and
                            // server 11 with local 11 does not.
                            if (response.getData().getVersion()> (localVersion)) {
                                final boolean force = response.getData().getForceUpdate();
                                String msg = null;
                                // The negative button reads cancel for optional updates and exit
                                // for forced ones.
                                if (!force) {
                                    msg = "取消";
                                } else {
                                    msg = "退出";
                                }
                                // This local dialog shadows the field, which only stores the
                                // "already latest" dialog.
                                final AlertDialog dialog = new AlertDialog(mActivity);
                                dialog.setTitle("更新提示")
                                        .setMessage(response.getData().getReleaseNote())
                                        .setNegativeButtonClickListener(msg, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                dialog.dismiss();
                                                if (force) {
                                                    // In a forced update, declining closes this activity
                                                    // and all others in its task below it.
                                                    mActivity.finishAffinity();
                                                }
                                            }
                                        })
                                        .setPositiveButtonClickListener("更新", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                // UpdateService receives the download URL and the
                                                // force flag under the keys "downLoadUrl" and
                                                // "ifForce".
                                                Intent intent = new Intent(mActivity, UpdateService.class);
                                                intent.putExtra("downLoadUrl", response.getData().getLoadurl());
                                                Log.e("update app",response.getData().getLoadurl());
                                                intent.putExtra("ifForce", force);
                                                mActivity.startService(intent);
                                                dialog.dismiss();
                                            }
                                        }).show();

                            } else {
                                // Checks without loading say nothing when the app is already
                                // current.
                                if (showLoading) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(mActivity);
                                    builder.setTitle("提示").setMessage("当前版本已为最新").setLineGONE(View.GONE)
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    // Stored in the field, replacing any earlier one.
                                    dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        }
                    }
                }, mActivity);
        // The loading dialog opens before posting and closes in the response listener.
        if (showLoading) {
            Utils.showDialog(mActivity);
        }
        WebUtils.doPost(request);
    }

    /**
     * Same flow as check but uses mFragmentActivity, closes only that activity on a forced exit,
     * and adds an error listener.
     */
    public  void checkFragment(final boolean showLoading) {
        CheckVersionRequest request = new CheckVersionRequest(
                new Response.Listener<CheckVersionResponse>() {
                    @Override
                    public void onResponse(final CheckVersionResponse response) {
                        if (showLoading) {
                            Utils.closeDialog();
                        }
                        if (response != null && response.getStatus() == 0) {
                            if (response.getData().getVersion()> (localVersion)) {
                                final boolean force = response.getData().getForceUpdate();
                                String msg = null;
                                if (!force) {
                                    msg = "取消";
                                } else {
                                    msg = "退出";
                                }
                                final AlertDialog dialog = new AlertDialog(mFragmentActivity);
                                dialog.setTitle("更新提示")
                                        .setMessage(response.getData().getReleaseNote())
                                        .setNegativeButtonClickListener(msg, new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                dialog.dismiss();
                                                if (force) {
                                                    // finish closes only this activity, unlike
                                                    // finishAffinity in check.
                                                    mFragmentActivity.finish();
                                                }
                                            }
                                        })
                                        .setPositiveButtonClickListener("更新", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View arg0) {
                                                Intent intent = new Intent(mFragmentActivity, UpdateService.class);
                                                intent.putExtra("downLoadUrl", response.getData().getLoadurl());
                                                Log.e("update app",response.getData().getLoadurl());
                                                intent.putExtra("ifForce", force);
                                                mFragmentActivity.startService(intent);
                                                dialog.dismiss();
                                            }
                                        }).show();

                            } else {
                                if (showLoading) {
                                    CustomDialog.Builder builder = new CustomDialog.Builder(mFragmentActivity);
                                    builder.setTitle("提示").setMessage("当前版本已为最新").setLineGONE(View.GONE)
                                            .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                    dialog = builder.create();
                                    dialog.show();
                                }
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures close the loading dialog and show a toast only when loading was shown;
                // otherwise they pass silently.
                if (showLoading) {
                    Utils.closeDialog();
                    Toast.makeText(mFragmentActivity, "检查更新失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
        if (showLoading) {
            // Opened before the post, then closed by either the response listener or the error
            // listener.
            Utils.showDialog(mFragmentActivity);
        }
        WebUtils.doPost(request);
    }
}
