package app.core.data.image;

import android.content.Context;
import android.graphics.Bitmap;

import d.d.a.l.j;
import d.d.a.l.l;
import d.d.a.l.q_2;
import d.d.a.l.s.k;

/**
 * Request builder whose overrides cast to GlideRequestBuilder so chained calls keep the subtype.
 */
public class GlideRequestBuilder<TranscodeType> extends d.d.a.g implements Cloneable {

    public GlideRequestBuilder(d.d.a.c glide, d.d.a.h requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public d.d.a.g A_2(d.d.a.p.a requestOptions) {
        return (GlideRequestBuilder) super.A_2(requestOptions);
    }

    @Override
    public d.d.a.g F(d.d.a.p.d_2 requestListener) {
        // Clears any existing listeners before adding this one, so F replaces the list where z
        // appends to it.
        M = null;
        super.z(requestListener);
        return this;
    }

    @Override
    public d.d.a.g G(Bitmap bitmap) {
        // Sets the model and marks it as set. Bitmap loads then apply options built from k.b.
        L = bitmap;
        O = true;
        return (GlideRequestBuilder) A_2(d.d.a.p.e.z(k.b));
    }

    @Override
    public d.d.a.g H(Integer integer) {
        return (GlideRequestBuilder) super.H(integer);
    }

    @Override
    public d.d.a.g I(Object model) {
        // Assigning L and setting O together marks the model as set. Assigning L alone leaves the
        // request without a model.
        L = model;
        O = true;
        return this;
    }

    @Override
    public d.d.a.g J(String string) {
        L = string;
        O = true;
        return this;
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public d.d.a.p.a b(d.d.a.p.a options) {
        // b forwards to A_2, so both apply options the same way.
        return (GlideRequestBuilder) super.A_2(options);
    }

    @Override
    public d.d.a.p.a d_6() {
        // Delegates to clone() so the copy keeps the GlideRequestBuilder type.
        return clone();
    }

    @Override
    public d.d.a.p.a e(Class resourceClass) {
        return (GlideRequestBuilder) super.e(resourceClass);
    }

    @Override
    public d.d.a.p.a f(k strategy) {
        return (GlideRequestBuilder) super.f(strategy);
    }

    @Override
    public d.d.a.p.a g(d.d.a.l.u.c.k downsampleStrategy) {
        return (GlideRequestBuilder) super.g(downsampleStrategy);
    }

    @Override
    public d.d.a.p.a j() {
        return (GlideRequestBuilder) super.j();
    }

    @Override
    public d.d.a.p.a k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public d.d.a.p.a l() {
        return (GlideRequestBuilder) super.l();
    }

    @Override
    public d.d.a.p.a n(int width, int height) {
        return (GlideRequestBuilder) super.n(width, height);
    }

    @Override
    public d.d.a.p.a o(int resourceId) {
        return (GlideRequestBuilder) super.o(resourceId);
    }

    @Override
    public d.d.a.p.a p(d.d.a.f priority) {
        return (GlideRequestBuilder) super.p(priority);
    }

    @Override
    public d.d.a.p.a r(l option, Object value) {
        return (GlideRequestBuilder) super.r(option, value);
    }

    @Override
    public d.d.a.p.a s(j transformation) {
        return (GlideRequestBuilder) super.s(transformation);
    }

    @Override
    public d.d.a.p.a t(boolean flag) {
        return (GlideRequestBuilder) super.t(flag);
    }

    @Override
    public d.d.a.p.a u(q_2 transformation) {
        // Passes true to v, the same as GlideOptions.u.
        return (GlideRequestBuilder) v(transformation, true);
    }

    @Override
    public d.d.a.p.a x(q_2[] transformations) {
        return (GlideRequestBuilder) super.x(transformations);
    }

    @Override
    public d.d.a.p.a y(boolean flag) {
        return (GlideRequestBuilder) super.y(flag);
    }

    @Override
    public d.d.a.g z(d.d.a.p.d_2 requestListener) {
        // Adds the listener and returns this builder rather than the superclass result.
        super.z(requestListener);
        return this;
    }
}
