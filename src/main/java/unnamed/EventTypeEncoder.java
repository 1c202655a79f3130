/*
 * Singleton ObjectEncoder for zzrl values. Its static initializer passes tag 1, an eventType
 * builder and the name errorCode to barcodeTagThenNext, then hands that result with tag 2 to
 * barcodeTagAndBuild.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_vision_barcode.zzrl;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class EventTypeEncoder implements ObjectEncoder {
    public static final EventTypeEncoder INSTANCE = new EventTypeEncoder();

    static {
        FieldDescriptorTags.barcodeTagAndBuild(2, FieldDescriptorTags.barcodeTagThenNext(1, FieldDescriptor.builder("eventType"), "errorCode"));
    }

    @Override
    public final void encode(Object object, Object objectEncoderContext) {
        zzrl value = (zzrl)object;
        ObjectEncoderContext context = (ObjectEncoderContext)objectEncoderContext;
        throw null;
    }
}
