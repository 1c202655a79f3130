/*
 * Singleton ObjectEncoder for zzqx values. Its static initializer passes tag number 1 and a field
 * descriptor builder named detectionType to FieldDescriptorTags.commonTagAndBuild.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzqx;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class DetectionTypeEncoder implements ObjectEncoder {
    public static final DetectionTypeEncoder INSTANCE = new DetectionTypeEncoder();

    static {
        FieldDescriptorTags.commonTagAndBuild(1, FieldDescriptor.builder("detectionType"));
    }

    @Override
    public final void encode(Object object, Object objectEncoderContext) {
        zzqx value = (zzqx)object;
        ObjectEncoderContext context = (ObjectEncoderContext)objectEncoderContext;
        throw null;
    }
}
