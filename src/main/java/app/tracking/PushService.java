/*
 * Defines a Binder IPC contract through which one process asks another for identity and settings
 * strings, a TrustMeta record and alias lookups, and hands over events. The nested Stub is the
 * serving side: onTransact checks the interface token, reads the arguments from the incoming
 * Parcel, calls the implementing method, then writes a status header and the result. Its Proxy2 is
 * the calling side: each method writes the token and arguments in the same order, sends a blocking
 * transaction with the matching code, then reads the status and the result. asInterface picks
 * between the local object and a proxy, so callers see one type either way.
 */
package app.tracking;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.fenreto.opa.response.PushEvent;
import com.fenreto.p.TrustMeta;

import java.util.Map;

public interface PushService extends IInterface {

    String getAppKey() throws RemoteException;
    TrustMeta getTrustMeta() throws RemoteException;
    String getChannel() throws RemoteException;

    String getServerUrl() throws RemoteException;

    String getUserId() throws RemoteException;

    String getProfile() throws RemoteException;

    String getPackageName() throws RemoteException;

    String getSessionId() throws RemoteException;

    String getLocale() throws RemoteException;

    String getRegion() throws RemoteException;

    String getVersionName() throws RemoteException;

    String getDeviceId() throws RemoteException;

    String resolveAlias(String appKey,String alias) throws RemoteException;

    /**
     * The map's contents must survive Parcel.writeMap on the caller side and be readable with the
     * stub's class loader.
     */
    void reportEvent(String session, String eventName, Map in) throws RemoteException;

    /**
     * Both the synchronous flag and the boolean result cross the binder as ints.
     */
    boolean deliverEvent(PushEvent event ,boolean synchronous) throws RemoteException;

    /**
     * Base for the serving implementation. Subclasses supply the interface methods, and this class
     * turns incoming transactions into calls on them.
     */
    abstract class Stub extends Binder implements PushService {

        private static final String DESCRIPTOR = StringDecoder.decode("");

        public Stub() {
            // Registers this object under its descriptor, so queryLocalInterface in the same
            // process returns the object itself instead of a proxy.
            this.attachInterface(this, StringDecoder.decode(""));
        }

        /**
         * Returns null for a null binder. It returns the object itself when it lives in this
         * process and implements PushService, and otherwise a Proxy2 that marshals every call
         * through the binder.
         */
        public static PushService asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            // A local interface is found only for an object attached in this process. The
            // instanceof check makes sure the object really is a PushService before the cast.
            IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (null != iInterface && iInterface instanceof PushService) {
                return ((PushService) iInterface);
            }
            return new Proxy2(iBinder);
        }

        /**
         * Each case must read arguments in exactly the order Proxy2 writes them, and must call
         * writeNoException before writing the result, because the proxy calls readException before
         * anything else.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {

                // An interface query gets the descriptor back without any token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }

                case TRANSACTION_deliverEvent:{

                    // enforceInterface rejects a transaction whose token does not match DESCRIPTOR
                    // before any argument is read.
                    data.enforceInterface(DESCRIPTOR);

                    PushEvent event;

                    // A leading int says whether an event follows: 0 means null, and any other
                    // value means a PushEvent parcel comes next.
                    if(data.readInt()!=0){
                        event = PushEvent.CREATOR.createFromParcel(data);
                    }else{
                        event=null;
                    }
                    boolean synchronous = false;

                    // The boolean arrives as an int, and any non-zero value counts as true.
                    if(data.readInt()!=0){
                        synchronous = true;
                    }

                    boolean result = deliverEvent(event,synchronous);

                    reply.writeNoException();

                    // The result is written as 1 or 0, matching the proxy's readInt() != 0.
                    reply.writeInt(result?1:0);

                    return true;
                }

                case TRANSACTION_getDeviceId: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getDeviceId();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getAppKey: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getAppKey();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getRegion: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getRegion();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getChannel: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getChannel();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }


                case TRANSACTION_getSessionId: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getSessionId();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getUserId: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getUserId();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_resolveAlias: {

                    data.enforceInterface(DESCRIPTOR);

                    // The two strings are read in the order the proxy writes them, source key
                    // first and alias second; swapping them on one side alone swaps the arguments.
                    String sourceKey = data.readString();

                    String alias = data.readString();

                    String result = resolveAlias(sourceKey,alias);

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getServerUrl: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getServerUrl();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getPackageName: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getPackageName();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getProfile: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getProfile();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getLocale: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getLocale();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getVersionName: {

                    data.enforceInterface(DESCRIPTOR);

                    String result = getVersionName();

                    reply.writeNoException();

                    reply.writeString(result);

                    return true;

                }

                case TRANSACTION_getTrustMeta:{
                    data.enforceInterface(DESCRIPTOR);
                    TrustMeta meta= getTrustMeta();
                    reply.writeNoException();
                    // TrustMeta may be null, so a 1 or 0 flag comes before it. The return-value
                    // flag tells writeToParcel that the object is being sent back as a result.
                    if(meta!=null){
                        reply.writeInt(1);
                        meta.writeToParcel(reply,Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    }else{
                        reply.writeInt(0);
                    }
                    return true;
                }

                case TRANSACTION_reportEvent: {

                    data.enforceInterface(DESCRIPTOR);

                    String session = data.readString();

                    String name = data.readString();

                    // The map is read with this class's class loader, so any custom value types in
                    // it must be loadable by that loader.
                    Map parameters = data.readHashMap(getClass().getClassLoader());

                    reportEvent(session,name,parameters);

                    // Nothing is returned, but the status header is still written so that the
                    // proxy's readException has a status to read.
                    reply.writeNoException();

                    return true;

                }

                default:
                    // Codes not listed here go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Calling-side implementation used across processes. It holds only the remote binder and
         * takes fresh Parcels for each call.
         */
        static class Proxy2 implements PushService {

            private IBinder remote;

            Proxy2(IBinder iBinder) {
                remote = iBinder;
            }

            public IBinder asBinder() {
                return remote;
            }

            /**
             * Mirrors the stub's deliverEvent case: the token, then the null flag and the event,
             * then the boolean as 1 or 0. Transact flag 0 makes the call wait for the reply.
             */
            @Override
            public boolean deliverEvent(PushEvent event,boolean synchronous) throws RemoteException{

                boolean result;

                // Parcels come from the platform's pool and must be recycled after use.
                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    // The token must equal the DESCRIPTOR that the stub enforces, or the serving
                    // side rejects the call.
                    data.writeInterfaceToken(StringDecoder.decode(""));
                    if(event!=null){
                        data.writeInt(1);
                        event.writeToParcel(data, 0);
                    }else{
                        data.writeInt(0);
                    }

                    data.writeInt(synchronous?1:0);

                    remote.transact(TRANSACTION_deliverEvent, data, reply, 0);

                    reply.readException();

                    // Any non-zero int is read as true.
                    result = reply.readInt() != 0;

                } finally {

                    // Both Parcels go back to the pool in finally, so they are released even when
                    // transact or readException throws.
                    reply.recycle();

                    data.recycle();

                }

                return result;
            }

            /**
             * The getters without arguments all follow one pattern: write the token only, call
             * transact with their own code, call readException, then read one string.
             */
            @Override
            public String getDeviceId() throws RemoteException {

                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getDeviceId, data, reply, 0);

                    // readException rethrows an exception recorded by the serving side, so the
                    // result is read only after a clean status.
                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;
            }

            @Override
            public String getAppKey() throws RemoteException{

                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getAppKey, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;

            }

            @Override
            public String getRegion() throws RemoteException{

                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getRegion, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;

            }

            @Override
            public String getChannel() throws RemoteException{

                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getChannel, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;

            }


            @Override
            public String getSessionId() throws RemoteException{

                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getSessionId, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;

            }

            @Override
            public String getUserId() throws RemoteException {
                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getUserId, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;
            }

            /**
             * Writes the two strings in the order the stub reads them. The reply is a single
             * string, which comes back null if the serving side returned null.
             */
            @Override
            public String resolveAlias(String sourceKey,String alias) throws RemoteException {
                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    data.writeString(sourceKey);

                    data.writeString(alias);

                    remote.transact(TRANSACTION_resolveAlias, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;
            }

            @Override
            public String getServerUrl() throws RemoteException {
                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getServerUrl, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;
            }

            @Override
            public String getPackageName() throws RemoteException{
                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getPackageName, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;
            }

            @Override
            public String getProfile() throws RemoteException {

                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getProfile, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;

            }

            @Override
            public String getLocale() throws RemoteException{

                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getLocale, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;
            }

            @Override
            public String getVersionName() throws RemoteException{

                String result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getVersionName, data, reply, 0);

                    reply.readException();

                    result = reply.readString();

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;

            }

            /**
             * Reads the null flag the stub writes first. Only a non-zero flag leads to
             * CREATOR.createFromParcel; otherwise the method returns null.
             */
            @Override
            public TrustMeta getTrustMeta() throws RemoteException{

                TrustMeta result;

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    remote.transact(TRANSACTION_getTrustMeta, data, reply, 0);

                    reply.readException();

                    if(reply.readInt()!=0){
                        result= TrustMeta.CREATOR.createFromParcel(reply);
                    }else{
                        result=null;
                    }

                } finally {

                    reply.recycle();

                    data.recycle();

                }

                return result;
            }

            /**
             * Sends the session, the event name and the map through writeMap, which the stub reads
             * back with readHashMap. The call still waits for the reply.
             */
            @Override
            public void reportEvent(String session,String event,Map in) throws RemoteException{

                Parcel data = Parcel.obtain();

                Parcel reply = Parcel.obtain();

                try {

                    data.writeInterfaceToken(StringDecoder.decode(""));

                    data.writeString(session);

                    data.writeString(event);

                    data.writeMap(in);

                    remote.transact(TRANSACTION_reportEvent, data, reply, 0);
                    // Even with no return value, readException is needed so that failures on the
                    // serving side surface here.
                    reply.readException();
                } finally {

                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Transaction codes shared by Stub and Proxy2. Each must be unique and the same on both
         * sides, so both ends of a connection must be built with the same numbering.
         */
        static final int TRANSACTION_getDeviceId = (FIRST_CALL_TRANSACTION + 0x01);

        static final int TRANSACTION_getAppKey = (FIRST_CALL_TRANSACTION + 0x02);

        static final int TRANSACTION_getRegion = (FIRST_CALL_TRANSACTION + 0x03);

        static final int TRANSACTION_getChannel = (FIRST_CALL_TRANSACTION + 0x04);

        static final int TRANSACTION_getSessionId = (FIRST_CALL_TRANSACTION + 0x05);

        static final int TRANSACTION_getUserId = (FIRST_CALL_TRANSACTION + 0x06);

        static final int TRANSACTION_resolveAlias = (FIRST_CALL_TRANSACTION+ 0x07);

        static final int TRANSACTION_getServerUrl = (FIRST_CALL_TRANSACTION+ 0x08);

        static final int TRANSACTION_getPackageName = (FIRST_CALL_TRANSACTION + 0x09);

        static final int TRANSACTION_getProfile = (FIRST_CALL_TRANSACTION + 0x0a);

        static final int TRANSACTION_getLocale = (FIRST_CALL_TRANSACTION + 0x0b);

        static final int TRANSACTION_getVersionName = (FIRST_CALL_TRANSACTION + 0x0c);

        static final int TRANSACTION_getTrustMeta = (FIRST_CALL_TRANSACTION + 0x0d);


        static final int TRANSACTION_reportEvent = (FIRST_CALL_TRANSACTION + 0x0e);

        /**
         * deliverEvent holds offset 0, the lowest code, although it is declared last.
         */
        static final int TRANSACTION_deliverEvent = (FIRST_CALL_TRANSACTION + 0x00);
    }
}
