package app.core.data.image;

import d.d.a.l.j;
import d.d.a.l.l;
import d.d.a.l.q_2;
import d.d.a.l.s.k;

/**
 * Every override returns the result cast to GlideOptions so chained calls keep this subtype. The
 * casts hold only if the superclass returns this or a copy of this type.
 */
public final class GlideOptions extends d.d.a.p.e implements Cloneable {
    public GlideOptions applyOptions(d.d.a.p.a<?> options) {
        return (GlideOptions) super.b(options);
    }

    @Override
    public d.d.a.p.a b(d.d.a.p.a options) {
        return (GlideOptions) super.b(options);
    }

    @Override
    public d.d.a.p.a c() {
        return (GlideOptions) super.c();
    }

    @Override
    public Object clone() {
        // clone goes through d_6 so the copy keeps this type.
        return (GlideOptions) super.d_6();
    }

    @Override
    public d.d.a.p.a d_6() {
        return (GlideOptions) super.d_6();
    }

    @Override
    public d.d.a.p.a e(Class resourceClass) {
        return (GlideOptions) super.e(resourceClass);
    }

    @Override
    public d.d.a.p.a f(k strategy) {
        return (GlideOptions) super.f(strategy);
    }

    @Override
    public d.d.a.p.a g(d.d.a.l.u.c.k downsampleStrategy) {
        return (GlideOptions) super.g(downsampleStrategy);
    }

    @Override
    public d.d.a.p.a i() {
        // Sets the flag directly and returns this without calling the superclass method.
        z = true;
        return this;
    }

    @Override
    public d.d.a.p.a j() {
        return (GlideOptions) super.j();
    }

    @Override
    public d.d.a.p.a k() {
        return (GlideOptions) super.k();
    }

    @Override
    public d.d.a.p.a l() {
        return (GlideOptions) super.l();
    }

    @Override
    public d.d.a.p.a n(int width, int height) {
        return (GlideOptions) super.n(width, height);
    }

    @Override
    public d.d.a.p.a o(int resourceId) {
        return (GlideOptions) super.o(resourceId);
    }

    @Override
    public d.d.a.p.a p(d.d.a.f priority) {
        return (GlideOptions) super.p(priority);
    }

    @Override
    public d.d.a.p.a r(l option, Object value) {
        return (GlideOptions) super.r(option, value);
    }

    @Override
    public d.d.a.p.a s(j transformation) {
        return (GlideOptions) super.s(transformation);
    }

    @Override
    public d.d.a.p.a t(boolean flag) {
        return (GlideOptions) super.t(flag);
    }

    @Override
    public d.d.a.p.a u(q_2 transformation) {
        // Goes through v(..., true) rather than super.u. The true flag is passed explicitly.
        return (GlideOptions) v(transformation, true);
    }

    @Override
    public d.d.a.p.a y(boolean flag) {
        return (GlideOptions) super.y(flag);
    }
}
