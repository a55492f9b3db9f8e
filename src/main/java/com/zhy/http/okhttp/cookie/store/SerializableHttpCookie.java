/*
 * Wraps an okhttp Cookie so it can pass through Java serialisation, writing its fields by hand and
 * building a new Cookie from them when read. Both cookie fields are transient, so default
 * serialisation carries nothing, and the custom writeObject and readObject move the data. The
 * write order and the read order must match field for field.
 */
package com.zhy.http.okhttp.cookie.store;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

/** Java-serialisable form of an okhttp Cookie (okhttp's Cookie is not Serializable). */
public class SerializableHttpCookie implements Serializable {
    /**
     * Checked when reading; changing it makes stored entries fail to decode, and cookiesFor then
     * skips them.
     */
    private static final long serialVersionUID = 6374381323722046732L;

    /**
     * Null after deserialisation, because the constructor does not run and transient fields are
     * not restored; only clientCookie is set then.
     */
    private transient final Cookie cookie;
    private transient Cookie clientCookie;

    public SerializableHttpCookie(Cookie cookie) {
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        Cookie bestCookie = cookie;
        // A decoded instance returns its rebuilt cookie; a freshly wrapped one returns the cookie
        // it was given.
        if (clientCookie != null) {
            bestCookie = clientCookie;
        }
        return bestCookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.expiresAt());
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        // On reading, hostOnly decides whether the domain is restored with hostOnlyDomain or with
        // domain.
        out.writeBoolean(cookie.hostOnly());
        out.writeBoolean(cookie.persistent());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();
        Cookie.Builder builder = new Cookie.Builder().name(name).value(value).path(path);
        // Session cookies keep the builder's far-future expiry.
        if (persistent) {
            builder.expiresAt(expiresAt);
        }
        // hostOnlyDomain limits the cookie to that exact host, while domain also lets it match
        // subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        if (secure) builder.secure();
        if (httpOnly) builder.httpOnly();
        clientCookie = builder.build();
    }
}
