/*
 * Singleton ObjectEncoder for zzqa values. Its static initializer passes tag 1, an errorCode
 * builder and the name subjectSegmenterOptions to commonTagThenNext, then hands that result with
 * tag 2 to commonTagAndBuild.
 */
package unnamed;

import com.google.android.gms.internal.mlkit_common.zzqa;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

public final class SubjectSegmenterOptionsEncoder implements ObjectEncoder {
    public static final SubjectSegmenterOptionsEncoder INSTANCE = new SubjectSegmenterOptionsEncoder();

    static {
        FieldDescriptorTags.commonTagAndBuild(2, FieldDescriptorTags.commonTagThenNext(1, FieldDescriptor.builder("errorCode"), "subjectSegmenterOptions"));
    }

    @Override
    public final void encode(Object object, Object objectEncoderContext) {
        zzqa value = (zzqa)object;
        ObjectEncoderContext context = (ObjectEncoderContext)objectEncoderContext;
        throw null;
    }
}
