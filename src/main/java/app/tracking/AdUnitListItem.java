/*
 * Renders one ad unit as a list row: an 18-size title coloured by status, and a multi-line detail
 * text built from 16-size coloured spans for install state, testing state, warning and error. Both
 * texts are built on first request and cached in the inherited cachedTitle and cachedDetail
 * fields, so later changes to the AdDetails do not show. Inactive units get the plain item type
 * and an empty detail, and are not disclosable. Every other status is an error-type row that can
 * be tapped.
 */
package app.tracking;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class AdUnitListItem
        extends ListItem {
    private final Context context;
    private final AdDetails adUnit;

    public AdUnitListItem(AdDetails adUnit, Context context) {
        // Any status other than INACTIVE, including ACTIVE, selects ERROR_ITEM.
        super(adUnit.getStatus() == AdDetails.Status.INACTIVE ? ItemType.ITEM : ItemType.ERROR_ITEM);
        this.adUnit = adUnit;
        this.context = context;
    }

    /**
     * Installed units get gray text: the name with a prefix, or, when the name is empty, one of
     * two fixed texts chosen by isTesting. A unit that is not installed gets fixed text in red
     * (-65536 is 0xFFFF0000).
     */
    private SpannedString buildTitle() {
        String title;
        int titleColor;
        if (this.adUnit.isInstalled()) {
            if (!TextUtils.isEmpty(this.adUnit.getName())) {
                title = Strings.decode("") + this.adUnit.getName();
            } else {
                title = this.adUnit.isTesting() ? Strings.decode("") : Strings.decode("");
            }
            titleColor = Color.GRAY;
        } else {
            title = Strings.decode("");
            titleColor = -65536;
        }
        return createSpannedText(title, titleColor);
    }

    private SpannedString buildWarningText() {
        return createSpannedText(Strings.decode("") + this.adUnit.getWarningMessage(), Color.rgb(255, 127, 0));
    }

    private SpannedString buildErrorText() {
        return createSpannedText(Strings.decode(""), -65536);
    }

    /**
     * Same pattern as buildTitle, but keyed on isTesting: gray subtitle text (or a fixed fallback
     * when it is empty) when testing, fixed red text otherwise.
     */
    private SpannedString buildSubtitle() {
        String titleText;
        int titleColor;
        if (this.adUnit.isTesting()) {
            if (!TextUtils.isEmpty(this.adUnit.getSubtitleText())) {
                titleText = Strings.decode("") + this.adUnit.getSubtitleText();
            } else {
                titleText = Strings.decode("");
            }
            titleColor = Color.GRAY;
        } else {
            titleText = Strings.decode("");
            titleColor = -65536;
        }
        return createSpannedText(titleText, titleColor);
    }

    private SpannedString createSpannedText(String text, int color) {
        return createSpannedTextWithSize(text, color, 16);
    }

    /**
     * Both spans cover the whole text. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text
     * appended next to this piece in getDetail does not pick up its colour or size. The true
     * argument makes the size use dip units.
     */
    private SpannedString createSpannedTextWithSize(String text, int color, int size) {
        SpannableString descriptionSpan = new SpannableString(text);
        descriptionSpan.setSpan(new ForegroundColorSpan(color), 0, descriptionSpan.length(), 33);
        descriptionSpan.setSpan(new AbsoluteSizeSpan(size, true), 0, descriptionSpan.length(), 33);
        return new SpannedString(descriptionSpan);
    }

    @Override
    public String toString() {
        return Strings.decode("") + this.cachedTitle + Strings.decode("") + this.cachedDetail + Strings.decode("") + this.adUnit + Strings.decode("");
    }

    @Override
    public boolean isDisclosable() {
        return this.adUnit.getStatus() != AdDetails.Status.INACTIVE;
    }

    @Override
    public SpannedString getDetail() {
        // The detail is built only once per item and reused after that.
        if (this.cachedDetail != null) {
            return this.cachedDetail;
        }
        // Example: a WARNING unit that has a warning gives title, gray separator, subtitle,
        // newline, orange warning. An ERROR unit also adds a newline and a red error line at the
        // end.
        if (this.adUnit.getStatus() != AdDetails.Status.INACTIVE) {
            SpannableStringBuilder sb = new SpannableStringBuilder();
            sb.append(buildTitle());
            sb.append(createSpannedText(Strings.decode(""), Color.GRAY));
            sb.append(buildSubtitle());
            if (this.adUnit.hasWarning()) {
                sb.append(new SpannableString("\n"));
                sb.append(buildWarningText());
            }
            if (this.adUnit.getStatus() == AdDetails.Status.ERROR) {
                sb.append(new SpannableString("\n"));
                sb.append(buildErrorText());
            }
            this.cachedDetail = new SpannedString(sb);
        } else {
            this.cachedDetail = new SpannedString("");
        }
        return this.cachedDetail;
    }

    @Override
    public int getIconResource() {
        int resource = this.adUnit.getPlaceholderIcon();
        // A zero or negative resource id from the ad unit falls back to the placeholder network
        // icon.
        if (resource <= 0) {
            return ResourceIds4.drawable.applovin_ic_mediation_placeholder_network;
        }
        return resource;
    }

    @Override
    public int getDisclosureIcon() {
        if (isDisclosable()) {
            return ResourceIds4.drawable.applovin_ic_disclosure_arrow;
        }
        return super.getIconResource();
    }

    @Override
    public int getIconTint() {
        return ColorHelper.resolveColor(ResourceIds4.color.applovin_sdk_disclosureButtonColor, this.context);
    }

    @Override
    public SpannedString getTitle() {
        if (this.cachedTitle != null) {
            return this.cachedTitle;
        }
        // Inactive units get a gray title and all others black, at size 18 instead of the 16 used
        // in the detail text.
        this.cachedTitle = createSpannedTextWithSize(this.adUnit.getDisplayTitle(), this.adUnit.getStatus() == AdDetails.Status.INACTIVE ? Color.GRAY : Color.BLACK, 18);
        return this.cachedTitle;
    }

    public AdDetails getAdUnit() {
        return this.adUnit;
    }
}
