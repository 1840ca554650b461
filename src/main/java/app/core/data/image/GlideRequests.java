package app.core.data.image;

import android.content.Context;
import android.graphics.Bitmap;

import d.d.a.m.m_2;

public class GlideRequests extends d.d.a.h {

    public GlideRequests(d.d.a.c glide, d.d.a.m.h lifecycle,
            m_2 requestManagerTreeNode, Context context) {
        super(glide, lifecycle, requestManagerTreeNode, context);
    }

    @Override
    public d.d.a.g i(Class resourceClass) {
        // h_2 and i are passed to the builder in that order.
        return new GlideRequestBuilder<>(h_2, this, resourceClass, i);
    }

    @Override
    public d.d.a.g j() {
        // Bitmap requests start from the shared options d.d.a.h.g.
        return (GlideRequestBuilder) i(Bitmap.class).A_2(d.d.a.h.g);
    }

    @Override
    public d.d.a.g k() {
        return (GlideRequestBuilder) super.k();
    }

    @Override
    public d.d.a.g m(Bitmap bitmap) {
        return (GlideRequestBuilder) k().G(bitmap);
    }

    @Override
    public d.d.a.g n(Integer integer) {
        return (GlideRequestBuilder) k().H(integer);
    }

    @Override
    public d.d.a.g o(Object model) {
        // sets the model directly on a fresh request
        d.d.a.g builder = k();
        // The cast holds only while k() returns a builder created by i() above.
        GlideRequestBuilder request = (GlideRequestBuilder) builder;
        request.L = model;
        request.O = true;
        return (GlideRequestBuilder) builder;
    }

    @Override
    public d.d.a.g p(String string) {
        d.d.a.g builder = k();
        builder.J(string);
        return (GlideRequestBuilder) builder;
    }

    @Override
    public void s(d.d.a.p.e requestOptions) {
        if (requestOptions instanceof GlideOptions) {
            super.s(requestOptions);
        } else {
            // Non-GlideOptions input is wrapped in a new GlideOptions first, so the stored options
            // are always this subtype.
            super.s(new GlideOptions().applyOptions(requestOptions));
        }
    }

}
