/*
 * Builds the flat row list for an ad details screen from one AdDetails: a title header, mediation,
 * ad unit and status rows, then optional network, privacy-flag and bidder sections, each led by
 * its own header, and a footer. The constructor fixes that order once, and the create methods only
 * return rows without touching the list themselves. getStatusIcon and getStatusColor map each
 * row's state to a check or x-mark drawable and a matching color. Clicks reach onItemClicked,
 * which passes a row's identifier to the ItemListener set through setListener.
 */
package app.tracking;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import com.applovin.mediation.adapter.MaxAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdDetailsListAdapter extends ItemListAdapter
{
    /**
     * Each header is a single instance per adapter, so a section's header is the same object every
     * time it is added.
     */
    private final ListItem titleItem = new HeaderListItem( StringDecoder.decode( "" ) );
    private final ListItem networksHeader = new HeaderListItem( StringDecoder.decode( "" ) );
    private final ListItem flagHeader = new HeaderListItem( StringDecoder.decode( "" ) );
    private final ListItem waterfallHeader = new HeaderListItem( StringDecoder.decode( "" ) );
    private final ListItem footerItem = new HeaderListItem( "" );

    /**
     * Title text put on rows whose check failed. For DEBUG details it is styled text, otherwise an
     * empty string.
     */
    private SpannedString subtitle;
    private ItemListener listener;

    public interface ItemListener
    {
        void onUrlClicked(final String urlStr);
    }

    AdDetailsListAdapter(final AdDetails adDetails, final Context context)
    {
        super( context );

        if ( adDetails.getKind() == AdDetails.Kind.DEBUG )
        {
            final SpannableString spannableString = new SpannableString( StringDecoder.decode( "" ) );
            // AbsoluteSizeSpan with dip set to true sizes the whole string at 12
            // density-independent pixels.
            spannableString.setSpan( new AbsoluteSizeSpan( 12, true ), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );
            subtitle = new SpannedString( spannableString );
        }
        else
        {
            subtitle = new SpannedString( "" );
        }

        // Rows are added in display order. The network, flag and bidder helpers return an empty
        // list when there is nothing to show, so those sections and their headers drop out.
        this.items.add( titleItem );

        // Mediation
        this.items.add( createMediationItem( adDetails ) );

        // Ad unit
        this.items.add( createAdUnitItem( adDetails ) );

        // Status
        this.items.add( createInfoItem( adDetails ) );

        // Networks
        this.items.addAll( createNetworkItems( adDetails.getNetworks() ) );

        // Flags
        this.items.addAll( createFlagItems( adDetails.getPrivacyStatus() ) );

        // Bidders
        this.items.addAll( createBidderItems( adDetails.getBidders() ) );

        // Footer
        this.items.add( footerItem );
    }

    private int getStatusColor(final boolean success)
    {
        // There are only two outcomes: the checkmark color for true and the x-mark color for
        // false, both resolved through the adapter's context.
        final int colorResId = success ? R.color.applovin_sdk_checkmarkColor : R.color.applovin_sdk_xmarkColor;
        return ColorHelper.resolveColor( colorResId, this.context );
    }

    private boolean isStatusReady(final int status)
    {
        // Only a failed or still-initializing code counts as not ready. Every other code,
        // including codes this check does not name, counts as ready.
        final boolean isReady = ( status != MaxAdapter.InitializationStatus.INITIALIZED_FAILURE.getCode()
            && status != MaxAdapter.InitializationStatus.INITIALIZING.getCode() );
        return isReady;
    }

    private int getStatusIcon(final boolean success)
    {
        return success ? R.drawable.applovin_ic_check_mark : R.drawable.applovin_ic_x_mark;
    }

    @Override
    public String toString()
    {
        return StringDecoder.decode( "" ) + items + StringDecoder.decode( "" );
    }

    @Override
    protected void onItemClicked(final ListItem listItem)
    {
        // Header rows are not TextItems and are ignored here. All clicks are also ignored while no
        // listener is set.
        if ( this.listener != null && listItem instanceof TextItem )
        {
            final TextItem textItem = (TextItem) listItem;
            final String identifier = textItem.getIdentifier();
            // The identifier is whatever the row was built with: a network identifier, a bidder
            // class name or the privacy description. The mediation, ad unit and status rows have
            // none, so clicking them does nothing.
            if ( !TextUtils.isEmpty( identifier ) )
            {
                this.listener.onUrlClicked( identifier );
            }
        }
    }

    public void setListener(final ItemListener listener)
    {
        this.listener = listener;
    }

    public List<ListItem> createBidderItems(final List<NetworkDetails> bidderDetails)
    {
        // Capacity covers one header plus one row per bidder, so two bidders give three rows. An
        // empty list gives no rows, not even the header.
        final List<ListItem> items = new ArrayList<>( bidderDetails.size() + 1 );
        // Bidders
        if ( bidderDetails.size() > 0 )
        {
            items.add( waterfallHeader );
            for ( final NetworkDetails bidder : bidderDetails )
            {
                // A bidder counts as valid when isTesting is true. Valid rows get no title and a
                // check icon, and are disabled. Invalid rows carry the subtitle and an x icon, and
                // stay enabled so they can be clicked.
                final boolean isValid = bidder.isTesting();
                final TextItem item = TextItem.builder()
                    .setSubtitle( bidder.getNetworkName() )
                    .setTitle( isValid ? null : subtitle )
                    .setIdentifier( bidder.getClassName() )
                    .setIconRes( getStatusIcon( isValid ) )
                    .setTextColor( getStatusColor( isValid ) )
                    .setEnabled( !isValid )
                    .build();
                items.add( item );
            }
        }
        return items;
    }

    public ListItem createAdUnitItem(final AdDetails adDetails)
    {
        // With an ad unit id, the row is an ITEM showing the id as its detail. With a null or
        // empty id, it becomes a TEXT row whose icon and color report isLoaded instead.
        final TextItem.Builder adUnitItemBuilder = TextItem.builder()
            .setSubtitle( StringDecoder.decode( "" ) )
            .setDetail( adDetails.getAdUnitId() )
            .setType( TextUtils.isEmpty( adDetails.getAdUnitId() ) ? ListItem.ItemType.TEXT : ListItem.ItemType.ITEM );

        // No value - show a status icon instead.
        if ( TextUtils.isEmpty( adDetails.getAdUnitId() ) )
        {
            adUnitItemBuilder.setIconRes( getStatusIcon( adDetails.isLoaded() ) ).setTextColor( getStatusColor( adDetails.isLoaded() ) );
        }

        return adUnitItemBuilder.build();
    }

    public ListItem createInfoItem(final AdDetails adDetails)
    {
        // The status row has no detail; it only shows the readiness of the init status code as an
        // icon and a color.
        final boolean isReady = isStatusReady( adDetails.getInitStatusCode() );
        return TextItem.builder()
            .setSubtitle( StringDecoder.decode( "" ) )
            .setIconRes( getStatusIcon( isReady ) )
            .setTextColor( getStatusColor( isReady ) )
            .build();
    }

    public List<ListItem> createNetworkItems(final List<NetworkInfo2> networks)
    {
        // Follows the same layout rule as the bidders, with isInstalled deciding validity and the
        // network identifier becoming the click target.
        final List<ListItem> items = new ArrayList<>( networks.size() + 1 );
        if ( networks.size() > 0 )
        {
            items.add( networksHeader );
            for ( final NetworkInfo2 network : networks )
            {
                final boolean isValid = network.isInstalled();
                final TextItem item = TextItem.builder()
                    .setSubtitle( network.getNetworkName() )
                    .setTitle( isValid ? null : subtitle )
                    .setIdentifier( network.getIdentifier() )
                    .setIconRes( getStatusIcon( isValid ) )
                    .setTextColor( getStatusColor( isValid ) )
                    .setEnabled( !isValid )
                    .build();
                items.add( item );
            }
        }
        return items;
    }

    public List<ListItem> createFlagItems(final PrivacyStatus privacyStatus)
    {
        // The section is all or nothing: a header plus one row when the privacy status is present,
        // and empty otherwise, hence the capacity of two.
        final List<ListItem> items = new ArrayList<>( 2 );
        if ( privacyStatus.isPresent() )
        {
            final boolean isValid = privacyStatus.isFlagged();
            items.add( flagHeader );
            items.add( TextItem.builder()
                .setSubtitle( StringDecoder.decode( "" ) )
                .setTitle( isValid ? null : subtitle )
                .setIdentifier( privacyStatus.getDescription() )
                .setIconRes( getStatusIcon( isValid ) )
                .setTextColor( getStatusColor( isValid ) )
                .setEnabled( !isValid )
                .build() );
        }
        return items;
    }

    public ListItem createMediationItem(final AdDetails adDetails)
    {
        // Mirrors createAdUnitItem, using the mediation name as the detail and isReady for the
        // fallback icon when the name is empty.
        final TextItem.Builder mediationItemBuilder = TextItem.builder()
            .setSubtitle( StringDecoder.decode( "" ) )
            .setDetail( adDetails.getMediationName() )
            .setType( TextUtils.isEmpty( adDetails.getMediationName() ) ? ListItem.ItemType.TEXT : ListItem.ItemType.ITEM );

        // No value - show a status icon instead.
        if ( TextUtils.isEmpty( adDetails.getMediationName() ) )
        {
            mediationItemBuilder.setIconRes( getStatusIcon( adDetails.isReady() ) ).setTextColor( getStatusColor( adDetails.isReady() ) );
        }

        return mediationItemBuilder.build();
    }
}
