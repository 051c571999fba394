/*
 * Collects a source id plus one sizing choice, either a width id, a height id or a ratio, and
 * writes them onto a lazily created TargetLayout in apply. key(Object) picks the width id from the
 * KeyGenerator and colorId picks the ratio, each clearing the other choices.
 */
package app.render;

import layout.Target;
import layout.TargetLayout;

import request.KeyGenerator;
import request.Request;

public class RequestBuilder implements Applicable, Request {

    private int sourceId;

    private int widthId = -1;
    private int heightId = -1;
    private float ratio = 0f;

    private TargetLayout target;

    private Object key;

    final KeyGenerator keyGenerator;

    public RequestBuilder(KeyGenerator keyGenerator) {
        this.keyGenerator = keyGenerator;
    }

    @Override
    public Target getTarget() {
        // Built on first use, so apply works even when setTarget was never called or was given a
        // non-TargetLayout.
        if (target == null) {
            this.target = new TargetLayout();
        }
        return target;
    }

    @Override
    public void apply() {

        // Called for its side effect, so target is non-null before the setters below.
        getTarget();
        target.setSourceId(sourceId);

        // Only one size setting is applied: width beats height, and the ratio (default 0f) is used
        // when both ids are -1.
        if (widthId != -1) {
            target.setWidthId(widthId);
        }
        else if (heightId != -1) {
            target.setHeightId(heightId);
        }
        else target.setRatio(ratio);
    }

    @Override
    public void setKey(Object key) {
        this.key = key;
    }

    @Override
    public void setTarget(Target target) {

        if (target instanceof TargetLayout) {
            this.target = (TargetLayout) target;
        }
        else {
            // A non-TargetLayout target is dropped, and getTarget later builds a fresh
            // TargetLayout.
            this.target = null;
        }
    }

    @Override
    public Applicable getParent() {
        return null;
    }

    public RequestBuilder colorId(float ratio) {

        widthId = -1;
        heightId = -1;
        this.ratio = ratio;

        return this;
    }

    public void setSourceId(int sourceId) {
        this.sourceId = sourceId;
    }

    public RequestBuilder key(Object key) {

        widthId = keyGenerator.generate(key);
        heightId = -1;
        ratio = 0f;

        return this;
    }

    @Override
    public Object getKey() {
        return key;
    }
}
