package app.codec;

/**
 * The transform that changes nothing: colours pass unchanged and no layer is added.
 */
final class IdentityTransform extends AbstractTransformer {
    @Override
    public final ArgbColor transform(ArgbColor value) {
        return value;
    }
}
