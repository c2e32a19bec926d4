/*
 * Builds and launches a feedback email to a fixed recipient, letting the user pick from the apps
 * that can handle a query intent. The constructor asks PackageManager for the matching activities,
 * stores their ApplicationInfo in targetApps, and inflates a four-column chooser dialog backed by
 * ChooserAdapter. openFeedback then acts on the app count: with none it shows a toast, with one it
 * composes directly, and with more it shows the dialog, whose item clicks go to an
 * ItemClickListener given this sender. composeEmail gathers app, device and install details plus
 * optional extraInfo into a body, and starts an intent limited to one package. subject and
 * appVersion are filled on the first compose and kept afterwards.
 */
package app.tracking;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Handles sending emails for feedback messages.
 *
 * <p>{@link #openFeedback()} opens a chooser of email apps; {@link #setExtraInfo(String)} adds
 * more details to the message body.
 */
public final class FeedbackEmailSender {
  /**
   * Shared by all instances. composeEmail compares subject against it to decide whether the
   * application name still has to be added.
   */
  private static String defaultSubject;
  private final Context context;
  private final String email;
  private String subject;
  private String appVersion;
  private String extraInfo;
  private List<ApplicationInfo> targetApps;
  /**
   * Built once in loadShareTargets and reused on every openFeedback call.
   */
  private ChooserDialog chooserDialog;

  public static final Companion Companion;

  static {
    defaultSubject = StringDecoder.decode("");
    Companion = new Companion(null);
    defaultSubject = StringDecoder.decode("");
  }

  /**
   * Constructs a new sender using the given context to send feedback to the given email address
   * using all supported apps on the device.
   */
  public FeedbackEmailSender(Context context, String email) {
    Checks.checkNotNull(context, StringDecoder.decode(""));
    Checks.checkNotNull(email, StringDecoder.decode(""));
    this.context = context;
    this.email = email;
    this.subject = defaultSubject;

    // The query and the dialog are built only here, so apps installed later are not offered until
    // a new sender is created.
    loadShareTargets();
  }

  /**
   * These static accessors let code outside the instance reach the private dialog, the recipient
   * and the compose step.
   */
  public static final ChooserDialog getChooserDialog(FeedbackEmailSender sender) {
    return sender.chooserDialog;
  }

  public static final String getEmail(FeedbackEmailSender sender) {
    return sender.email;
  }

  public static final void dispatchEmail(FeedbackEmailSender sender, Context context,
      String packageName, String toEmail) {
    sender.composeEmail(context, packageName, toEmail);
  }

  private void loadShareTargets() {
    // This intent is used only for the query. Its action and data decide which apps appear in
    // targetApps.
    Intent targetShareIntent = new Intent(StringDecoder.decode(""),
        Uri.parse(StringDecoder.decode("")));
    PackageManager packageManager = context.getPackageManager();
    List<ResolveInfo> activities =
        packageManager.queryIntentActivities(targetShareIntent, PackageManager.MATCH_DEFAULT_ONLY);
    targetApps = new ArrayList<>();
    // Each resolved activity adds one entry, so an app with two matching activities is listed
    // twice. Order follows the query result.
    for (ResolveInfo info : activities) {
      targetApps.add(info.activityInfo.applicationInfo);
    }

    LayoutInflater inflater = LayoutInflater.from(context);

    View contentView = inflater.inflate(R.LayoutIds.email_chooser_layout, null, false);
    if (contentView == null) {
      throw new MissingServiceException(StringDecoder.decode(""));
    }
    // The cast requires the layout root to be a LinearLayout. Any other root type throws
    // ClassCastException here, during construction.
    LinearLayout container = (LinearLayout) contentView;

    RecyclerView recyclerView = container.findViewById(R.ViewIds.recycler_view);
    Checks.checkValue(recyclerView, StringDecoder.decode(""));
    recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

    // The adapter receives the same list instance as targetApps, so both see the same order and
    // the same indices.
    ChooserAdapter adapter = new ChooserAdapter(context, targetApps);
    recyclerView.setAdapter(adapter);

    chooserDialog = new ChooserDialog(context);
    chooserDialog.setContentView(container);
  }

  /**
   * Only the last value is kept. If it is non-empty, it is appended verbatim as the final line of
   * the body.
   */
  public void setExtraInfo(String info) {
    Checks.checkNotNull(info, StringDecoder.decode(""));
    extraInfo = info;
  }

  /**
   * The PackageInfo lookup uses fromContext's own package, not packageName, which is the app that
   * will send the mail.
   */
  private void composeEmail(Context fromContext, String packageName, String toEmail) {
    PackageInfo info = null;
    try {
      info = fromContext.getPackageManager().getPackageInfo(fromContext.getPackageName(), 0);
      if (info != null) {
        // appVersion is filled only while it is still empty, so later calls keep the first version
        // name found.
        if (TextUtils.isEmpty(appVersion) && !TextUtils.isEmpty(info.versionName)) {
          appVersion = info.versionName;
        }
        // The application name is added only while the subject still equals the default. After
        // formatting, the two differ, so a second call does not add the name again.
        if (Checks.areEqual(defaultSubject, subject)) {
          // A labelRes of 0 or a missing resource throws Resources.NotFoundException. That is
          // caught below, and the subject stays the default.
          String applicationName = fromContext.getString(info.applicationInfo.labelRes);
          if (!TextUtils.isEmpty(applicationName)) {
            subject = String.format(StringDecoder.decode(""),
                applicationName, defaultSubject);
          }
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // Failures are only logged. After a Resources.NotFoundException, info is already set, so the
      // install and update times are still written.
      e.printStackTrace();
    } catch (Resources.NotFoundException e) {
      e.printStackTrace();
    }

    String abis;
    // SUPPORTED_ABIS exists from API 21. Older devices report at most two ABIs, through CPU_ABI
    // and CPU_ABI2.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      abis = Arrays.toString(Build.SUPPORTED_ABIS);
    } else {
      abis = Build.CPU_ABI + StringDecoder.decode("") + Build.CPU_ABI2;
    }

    StringBuilder sb = new StringBuilder();
    // These values come from SdkHost and not from fromContext, so they reflect whatever SdkHost
    // currently holds.
    sb.append(StringDecoder.decode(""))
        .append(SdkHost.ServiceHub.getContext().getPackageName())
        .append("\n");

    sb.append(SdkHost.ServiceHub.getVersionName())
        .append("\n");
    sb.append(StringDecoder.decode(""))
        .append(Build.MANUFACTURER)
        .append("\n");
    sb.append(StringDecoder.decode(""))
        .append(Build.MODEL)
        .append("\n");
    sb.append(StringDecoder.decode(""))
        .append(Build.VERSION.RELEASE)
        .append("\n");
    sb.append(StringDecoder.decode(""))
        .append(abis)
        .append("\n");
    sb.append(StringDecoder.decode(""))
        .append(SdkHost.ServiceHub.getDeviceId())
        .append("\n");
    // If no versionName was found, appVersion is still null here, and StringBuilder writes the
    // text "null".
    sb.append(StringDecoder.decode(""))
        .append(appVersion)
        .append(StringDecoder.decode(""))
        .append(
            SdkHost.INSTANCE.getUserId())
        .append("\n");

    // The install and update times are written only when the package lookup returned a
    // PackageInfo.
    if (info != null) {
      // Locale.ENGLISH keeps month and day names the same whatever language the device uses.
      SimpleDateFormat format =
          new SimpleDateFormat(StringDecoder.decode(""),
              Locale.ENGLISH);

      sb.append(StringDecoder.decode(""))
          .append(format.format(new Date(info.firstInstallTime)))
          .append("\n");
      sb.append(StringDecoder.decode(""))
          .append(format.format(new Date(info.lastUpdateTime)))
          .append("\n");
    }

    if (!TextUtils.isEmpty(extraInfo)) {
      sb.append(extraInfo)
          .append("\n");
    }

    // The recipient is placed both in the URI and in the array extra below.
    Intent i = new Intent(StringDecoder.decode(""),
        Uri.parse(
            StringDecoder.decode("")
                + toEmail));
    i.setType(StringDecoder.decode(""));
    i.putExtra(StringDecoder.decode(""), new String[] { toEmail });
    i.putExtra(StringDecoder.decode(""), subject);
    i.putExtra(
        StringDecoder.decode(""), sb.toString());
    // NEW_TASK is required when fromContext is not an Activity, such as an application context.
    // Without it, startActivity throws.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Restricting the intent to packageName sends it straight to the chosen app, without a system
    // chooser.
    i.setPackage(packageName);
    try {
      // Any failure, for example the package no longer handling the intent, is only logged. The
      // user sees nothing.
      fromContext.startActivity(i);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void openFeedback() {
    if (targetApps.size() == 0) {
      // The toast includes the address so the user can write to it by hand.
      Toast.makeText(context,
          context.getString(R.StringIds.feedback_error) + " " + email,
          Toast.LENGTH_LONG)
          .show();
    } else if (targetApps.size() == 1) {
      composeEmail(context, targetApps.get(0).packageName, email);
    } else {
      try {
        if(chooserDialog != null) {
          chooserDialog.show();
        }
      } catch (Exception e) {
        e.printStackTrace();
        // If showing the dialog throws, the code falls back to the first app in the list.
        composeEmail(context, targetApps.get(0).packageName, email);
      }
    }
  }

  /**
   * The class is inner rather than static so that bindItem can hand FeedbackEmailSender.this to
   * each click listener.
   */
  final class ChooserAdapter extends RecyclerView.Adapter {
    private final Context context;
    private final List<ApplicationInfo> apps;
    private final PackageManager packageManager;

    public ChooserAdapter(Context context, List<? extends ApplicationInfo> apps) {
      super();
      Checks.checkNotNull(context,
          StringDecoder.decode(""));
      Checks.checkNotNull(apps,
          StringDecoder.decode(""));
      this.context = context;
      // This is an unchecked cast of the same list, not a copy, so changes to targetApps show up
      // here.
      this.apps = (List<ApplicationInfo>) apps;
      PackageManager packageManager = context.getPackageManager();
      Checks.checkValue(packageManager, StringDecoder.decode(""));
      this.packageManager = packageManager;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindItem((AppViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createItemViewHolder(parent, viewType);
    }

    public AppViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
      Checks.checkNotNull(parent,
          StringDecoder.decode(""));
      LayoutInflater inflater = LayoutInflater.from(context);
      View itemView = inflater.inflate(R.LayoutIds.item_email_layout, parent, false);
      Checks.checkValue(itemView, StringDecoder.decode(""));
      AppViewHolder holder = new AppViewHolder(itemView);
      return holder;
    }

    public void bindItem(AppViewHolder holder, final int position) {
      Checks.checkNotNull(holder,
          StringDecoder.decode(""));
      // The icon and label are loaded from PackageManager on every bind, on the calling thread.
      holder.getIconView().setImageDrawable(apps.get(position).loadIcon(packageManager));
      holder.getAppNameView().setText(apps.get(position).loadLabel(packageManager));
      // A new listener is created on each bind and receives the whole app list and the holder.
      holder.getRoot().setOnClickListener(new ItemClickListener(FeedbackEmailSender.this, context, apps, holder));
    }

    @Override
    public int getItemCount() {
      return apps.size();
    }
  }

  /**
   * The holder looks up the icon and name views once. Its constructor fails if the item layout
   * lacks either id.
   */
  static final class AppViewHolder extends RecyclerView.ViewHolder {
    private View root;
    private ImageView iconView;
    private TextView appNameView;

    public final View getRoot() {
      return root;
    }

    public final ImageView getIconView() {
      return iconView;
    }

    public final TextView getAppNameView() {
      return appNameView;
    }

    public AppViewHolder(View view) {
      super(view);
      Checks.checkNotNull(view,
          StringDecoder.decode(""));
      // root keeps the item view so bindItem can attach the click listener to the whole row.
      this.root = view;
      View iconView = root.findViewById(R.ViewIds.icon);
      Checks.checkValue(iconView, StringDecoder.decode(""));
      this.iconView = (ImageView) iconView;
      View appNameView = root.findViewById(R.ViewIds.appName);
      Checks.checkValue(appNameView, StringDecoder.decode(""));
      this.appNameView = (TextView) appNameView;
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(ConstructorMarker marker) {
      this();
    }
  }
}
