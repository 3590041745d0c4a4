/*
 * Draws glowing effect shapes for client rendering: ribbons that follow point paths, soft
 * particles, thin textured plates, branching lightning and wavy arcs. Path builders fill flat
 * arrays of xyz triples and hand them to layeredRibbon, which draws three overlapping passes
 * through drawRibbonPass. Particles and plates send quads straight to the shared tessellator.
 * Random-looking variation comes from hashing a seed with each index, so the same arguments always
 * give the same shape. Each draw runs between beginTextured and endTextured, and every coordinate
 * is relative to the current matrix.
 */
package zallevio.cultivation.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

final class CultivationVisualPrimitives {
    /**
     * Effect textures in the v2 folder; the legacyTexture entries below resolve to the parent
     * effects folder.
     */
    static final ResourceLocation ENERGY_RIBBON = texture("energy_ribbon");
    static final ResourceLocation SOFT_PARTICLE = texture("soft_particle");
    static final ResourceLocation PAPER_FIBER = texture("paper_fiber");
    static final ResourceLocation METAL_GRAIN = texture("metal_grain");
    static final ResourceLocation SOUL_FLAME = texture("soul_flame");
    static final ResourceLocation MEDICINE_LEAF = texture("medicine_leaf");
    static final ResourceLocation TRIBULATION_SCAR = texture("tribulation_scar");
    static final ResourceLocation ARMOR_PLATE = legacyTexture("armor_plate");
    static final ResourceLocation BONE_JADE = legacyTexture("bone_jade");
    static final ResourceLocation MEDICINE_CORE = legacyTexture("medicine_core");
    static final ResourceLocation TALISMAN_CORE = legacyTexture("talisman_core");
    static final ResourceLocation MIRROR_GLASS = legacyTexture("mirror_glass");
    static final ResourceLocation VOID_SHARD = legacyTexture("void_shard");
    static final ResourceLocation POISON_GLASS = legacyTexture("poison_glass");
    static final ResourceLocation STAR_CORE = legacyTexture("star_core");
    static final ResourceLocation YIN_YANG = legacyTexture("yin_yang");

    /**
     * Only static helpers live here, so the private constructor blocks instances.
     */
    private CultivationVisualPrimitives() {}

    /**
     * Needs at least two points with a length that is a multiple of three. A zero or negative
     * width or alpha draws nothing.
     */
    static void layeredRibbon(double[] points, float width, double nx, double ny, double nz, float red, float green, float blue, float alpha) {
        if (points == null || points.length < 6 || points.length % 3 != 0 || width <= 0.0F || alpha <= 0.0F) return;
        beginTextured(ENERGY_RIBBON, false);
        // Wide faint halo at 1.85 times the width and 16% alpha, then the core at full width and
        // 72% alpha, both with normal alpha blending.
        drawRibbonPass(points, width * 1.85F, nx, ny, nz, red, green, blue, alpha * 0.16F);
        drawRibbonPass(points, width, nx, ny, nz, red, green, blue, alpha * 0.72F);
        // Additive blending makes the last pass brighten what lies under it instead of covering
        // it.
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        // Thin hot centre with each channel raised by 0.34 and capped at 1. With width 0.026 the
        // passes are 0.0481, 0.026 and max(0.008, 0.00572) = 0.008 wide.
        drawRibbonPass(points, Math.max(0.008F, width * 0.22F), nx, ny, nz, Math.min(1.0F, red + 0.34F), Math.min(1.0F, green + 0.34F), Math.min(1.0F, blue + 0.34F), alpha * 0.82F);
        endTextured();
    }

    static void pulsePath(double[] points, float width, double nx, double ny, double nz, float red, float green, float blue, float alpha, float phase) {
        // The ribbon is dimmed to 72% so the travelling particle stands out. The indexing below
        // needs at least two points.
        layeredRibbon(points, width, nx, ny, nz, red, green, blue, alpha * 0.72F);
        int pointCount = points.length / 3;
        // Only the fractional part of phase counts, so the pulse wraps from the end back to the
        // start.
        float normalized = phase - (float)Math.floor(phase);
        float scaled = normalized * Math.max(1, pointCount - 1);
        // Example: with 5 points and phase 2.6, scaled is 0.6*4 = 2.4, so segment is 2 and
        // segmentPhase is 0.4. The clamp keeps segment+1 inside the array.
        int segment = Math.min(pointCount - 2, Math.max(0, (int)scaled));
        float segmentPhase = scaled - segment;
        int offset = segment * 3;
        // Linear interpolation between the segment's two points.
        double px = points[offset] + (points[offset + 3] - points[offset]) * segmentPhase;
        double py = points[offset + 1] + (points[offset + 4] - points[offset + 1]) * segmentPhase;
        double pz = points[offset + 2] + (points[offset + 5] - points[offset + 2]) * segmentPhase;
        softParticle(px, py, pz, width * 2.8F, red, green, blue, alpha);
    }

    static void brokenTexturedArc(float radius, float width, double startDegrees, double endDegrees, float heightWarp, float seed, float red, float green, float blue, float alpha) {
        double span = endDegrees - startDegrees;
        // About one segment per 7.5 degrees, with at least 5. A span of 18 to 154 degrees is
        // 136/7.5 = 18.13, which gives 19 segments and 20 points.
        int segmentCount = Math.max(5, (int)Math.ceil(Math.abs(span) / 7.5D));
        double[] path = new double[(segmentCount + 1) * 3];
        for (int i = 0; i <= segmentCount; i++) {
            double stage = i / (double)segmentCount;
            double angle = Math.toRadians(startDegrees + span * stage);
            // Radius wobble of at most 3.8% either way, shifted by seed so arcs with different
            // seeds differ.
            double radial = 1.0D + Math.sin(angle * 3.0D + seed) * 0.026D + Math.sin(angle * 7.0D - seed * 0.7D) * 0.012D;
            int offset = i * 3;
            path[offset] = Math.cos(angle) * radius * radial;
            // Lifts the middle of the arc by up to heightWarp while the ends stay near the plane,
            // plus a ripple of 18% of heightWarp.
            path[offset + 1] = Math.sin(stage * Math.PI) * heightWarp + Math.sin(angle * 2.0D + seed) * heightWarp * 0.18D;
            path[offset + 2] = Math.sin(angle) * radius * radial;
        }
        // The normal points up the y axis, so the ribbon lies flat in the horizontal plane.
        layeredRibbon(path, width, 0.0D, 1.0D, 0.0D, red, green, blue, alpha);
    }

    /**
     * Same shape as brokenTexturedArc but in the XY plane, with the bulge pushed along z.
     */
    static void brokenVerticalArc(float radius, float width, double startDegrees, double endDegrees, float depthWarp, float seed, float red, float green, float blue, float alpha) {
        double span = endDegrees - startDegrees;
        int segmentCount = Math.max(5, (int)Math.ceil(Math.abs(span) / 7.5D));
        double[] path = new double[(segmentCount + 1) * 3];
        for (int i = 0; i <= segmentCount; i++) {
            double stage = i / (double)segmentCount;
            double angle = Math.toRadians(startDegrees + span * stage);
            double radial = 1.0D + Math.sin(angle * 3.0D + seed) * 0.026D + Math.sin(angle * 7.0D - seed * 0.7D) * 0.012D;
            int offset = i * 3;
            path[offset] = Math.cos(angle) * radius * radial;
            path[offset + 1] = Math.sin(angle) * radius * radial;
            path[offset + 2] = Math.sin(stage * Math.PI) * depthWarp + Math.sin(angle * 2.0D + seed) * depthWarp * 0.18D;
        }
        // The normal points along z, so the ribbon faces the viewer along that axis.
        layeredRibbon(path, width, 0.0D, 0.0D, 1.0D, red, green, blue, alpha);
    }

    static void irregularParticleOrbit(long seed,int count,float radius,float height,
        float phase,float speed,float red,float green,float blue,float alpha) {
        if(count<=0||alpha<=0) return;
        for(int i=0;i<count;i++){
            // Each particle gets its own hash from seed and i, and different bit windows of that
            // hash feed its separate traits.
            long local=mix(seed+i*-7046029254386353131L);
            float baseAngle=unit(local)*6.2831855F;
            // Each particle turns at 0.78 to 1.22 times speed, so particles drift apart over time.
            float angleSpeed=speed*(0.78F+unit(local>>>11)*0.44F);
            float waveOffset=unit(local>>>23);
            double angle=baseAngle+phase*angleSpeed+Math.sin(phase*0.017F+baseAngle)*0.08D;
            // Orbit radius between 0.82 and 1.12 times radius.
            double orbitRadius=radius*(0.82D+waveOffset*0.30D);
            double x=Math.cos(angle)*orbitRadius;
            double y=Math.sin(angle*1.7D+baseAngle)*height+(unit(local>>>37)-0.5D)*height*0.42D;
            double z=Math.sin(angle)*orbitRadius;
            float size=radius*(0.026F+unit(local>>>47)*0.020F);
            // Alpha factor swings between 0.32 and 1.0 as phase advances.
            float flicker=0.66F+0.34F*(float)Math.sin(phase*0.06F+baseAngle);
            softParticle(x,y,z,size,red,green,blue,alpha*flicker);
        }
    }

    static void softParticle(double x, double y, double z, float size, float red, float green, float blue, float alpha) {
        if (size <= 0.0F || alpha <= 0.0F) return;
        // The push and pop around the translate keep the particle's offset from reaching later
        // draws.
        GlStateManager.func_179094_E();
        GlStateManager.func_179137_b(x, y, z);
        beginTextured(SOFT_PARTICLE, true);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        // Mode 7 is GL_QUADS, and the format expects position, texture and colour for each vertex.
        buffer.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        quadXY(buffer, size, red, green, blue, alpha);
        // Two crossed quads keep the particle visible from the side. The second is dimmed to 78%.
        quadYZ(buffer, size, red, green, blue, alpha * 0.78F);
        tessellator.func_78381_a();
        endTextured();
        GlStateManager.func_179121_F();
    }

    /**
     * A box centred on the origin with a full-colour front, a darker back and shaded rims.
     * Thickness is not checked; a zero thickness flattens the rims.
     */
    static void texturedThinFragment(ResourceLocation texture, float width, float height, float thickness, float red, float green, float blue, float alpha) {
        if (width <= 0.0F || height <= 0.0F || alpha <= 0.0F) return;
        beginTextured(texture, false);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        double left = -width * 0.5D, right = width * 0.5D, bottom = -height * 0.5D, top = height * 0.5D;
        double front = thickness * 0.5D, back = -thickness * 0.5D;
        // Front face at +thickness/2, counter-clockwise when seen from +z.
        vertex(buffer, left, bottom, front, 0, 1, red, green, blue, alpha);
        vertex(buffer, right, bottom, front, 1, 1, red, green, blue, alpha);
        vertex(buffer, right, top, front, 1, 0, red, green, blue, alpha);
        vertex(buffer, left, top, front, 0, 0, red, green, blue, alpha);
        // Back face with reversed winding and u running 0 to 1 from its own side, tinted to 58%.
        vertex(buffer, right, bottom, back, 0, 1, red * 0.58F, green * 0.58F, blue * 0.58F, alpha);
        vertex(buffer, left, bottom, back, 1, 1, red * 0.58F, green * 0.58F, blue * 0.58F, alpha);
        vertex(buffer, left, top, back, 1, 0, red * 0.58F, green * 0.58F, blue * 0.58F, alpha);
        vertex(buffer, right, top, back, 0, 0, red * 0.58F, green * 0.58F, blue * 0.58F, alpha);
        // Bottom and top rims, then the left and right rims.
        edge(buffer, left, bottom, back, right, bottom, front, red, green, blue, alpha);
        edge(buffer, left, top, back, right, top, front, red, green, blue, alpha);
        edgeVertical(buffer, left, bottom, top, back, front, red, green, blue, alpha);
        edgeVertical(buffer, right, bottom, top, back, front, red, green, blue, alpha);
        tessellator.func_78381_a();
        endTextured();
    }

    static void seededBranchLightning(long seed,double sx,double sy,double sz,double ex,double ey,double ez,
            int branches,float jitter,float red,float green,float blue,float alpha){
        // Seven segments give eight trunk points, with indices 0 to 7.
        int baseSegments=7;
        double[] trunk=lightningPoints(seed,sx,sy,sz,ex,ey,ez,baseSegments,jitter);
        layeredRibbon(trunk,0.026F,0,0,1,red,green,blue,alpha);
        for(int b=0;b<branches;b++){
            long local=mix(seed+b*7146057691288625177L);
            // unit is below 1, so anchor is 2, 3 or 4, and branches always leave from an interior
            // point.
            int anchor=2+(int)(unit(local)*3.0F);
            int offset=anchor*3;
            double bx=trunk[offset],by=trunk[offset+1],bz=trunk[offset+2];
            // Branch length between 0.20 and 0.48, pointed in a random horizontal direction.
            double length=0.20D+unit(local>>>19)*0.28D;
            double angle=unit(local>>>31)*Math.PI*2.0D;
            double branchX=bx+Math.cos(angle)*length;
            double branchY=by+(unit(local>>>43)-0.35D)*length;
            double branchZ=bz+Math.sin(angle)*length;
            // Branches reuse their hash as the seed and have three segments with 38% of the
            // jitter, thinner and at 58% alpha.
            double[] branch=lightningPoints(local,bx,by,bz,branchX,branchY,branchZ,3,jitter*0.38F);
            layeredRibbon(branch,0.015F,0,0,1,red,green,blue,alpha*0.58F);
        }
    }

    static void impactWave(float radius,float progress,float red,float green,float blue,float alpha){
        // Example: progress 0.5 eases to 0.5, giving radius 0.64*radius and fade 0.5*alpha. At
        // progress 1 or more the fade is 0 and nothing is drawn.
        float eased=smooth(progress);
        float currentRadius=radius*(0.28F+eased*0.72F);
        float fade=alpha*(1.0F-eased);
        // A front arc and a smaller, fainter back arc. Their seeds move in opposite directions
        // with progress, so their wobbles differ.
        brokenTexturedArc(currentRadius,0.055F,18,154,0.018F,progress*4.0F,red,green,blue,fade);
        brokenTexturedArc(currentRadius*0.88F,0.035F,202,334,0.012F,-progress*3.0F,red,green,blue,fade*0.72F);
    }

    /**
     * Index 0 gives mix(base). Other indices are XOR-spread first, so neighbouring indices give
     * unrelated seeds.
     */
    static long stableSeed(long base,int index){ return mix(base^(index*-7046029254386353131L)); }

    /**
     * Turns on texturing and blending. Culling is turned off so both sides of each quad show, and
     * depth writes are turned off so overlapping translucent layers do not hide each other.
     */
    private static void beginTextured(ResourceLocation texture, boolean additive) {
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(texture);
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, additive ? GlStateManager.DestFactor.ONE : GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
    }

    /**
     * Resets the colour to opaque white and reapplies the same flags. Additive blending stays
     * active for whatever draws next.
     */
    private static void endTextured() {
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179098_w();
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179132_a(false);
        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
    }

    private static void drawRibbonPass(double[] points, float width, double nx, double ny, double nz, float red, float green, float blue, float alpha) {
        int count = points.length / 3;
        double[] side = new double[count * 3];
        for (int i = 0; i < count; i++) {
            // The end points use a one-sided difference and inner points use their two neighbours.
            // With three points, point 1 uses p2 minus p0.
            int prev = Math.max(0, i - 1) * 3;
            int next = Math.min(count - 1, i + 1) * 3;
            double tx = points[next] - points[prev], ty = points[next + 1] - points[prev + 1], tz = points[next + 2] - points[prev + 2];
            // side direction is the cross product of the tangent and the ribbon normal
            double sx = ty * nz - tz * ny, sy = tz * nx - tx * nz, sz = tx * ny - ty * nx;
            double length = Math.sqrt(sx * sx + sy * sy + sz * sz);
            // When the tangent is parallel to the normal, the ribbon falls back to widening along
            // x rather than dividing by zero.
            if (length < 0.00001D) { sx = 1; sy = 0; sz = 0; length = 1; }
            side[i * 3] = sx / length * width * 0.5D;
            side[i * 3 + 1] = sy / length * width * 0.5D;
            side[i * 3 + 2] = sz / length * width * 0.5D;
        }
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181709_i);
        // One quad per segment, so n points give n-1 quads. u runs 0 to 1 along the path and v
        // runs across it.
        for (int i = 0; i < count - 1; i++) {
            int a = i * 3, b = (i + 1) * 3;
            double ua = i / (double)(count - 1), ub = (i + 1) / (double)(count - 1);
            vertex(buffer, points[a] - side[a], points[a + 1] - side[a + 1], points[a + 2] - side[a + 2], ua, 0, red, green, blue, alpha);
            vertex(buffer, points[a] + side[a], points[a + 1] + side[a + 1], points[a + 2] + side[a + 2], ua, 1, red, green, blue, alpha);
            vertex(buffer, points[b] + side[b], points[b + 1] + side[b + 1], points[b + 2] + side[b + 2], ub, 1, red, green, blue, alpha);
            vertex(buffer, points[b] - side[b], points[b + 1] - side[b + 1], points[b + 2] - side[b + 2], ub, 0, red, green, blue, alpha);
        }
        tessellator.func_78381_a();
    }

    /**
     * Returns segments+1 points from start to end, each pushed sideways and vertically by a seeded
     * random amount.
     */
    private static double[] lightningPoints(long seed,double sx,double sy,double sz,double ex,double ey,double ez,
            int segments,float jitter){
        double[] points=new double[(segments+1)*3];
        double dx=ex-sx,dy=ey-sy,dz=ez-sz;
        double horizontal=Math.sqrt(dx*dx+dz*dz);
        // A unit vector across the bolt in the horizontal plane. From (0,0,0) to (1,0,0) it is
        // (0,0,1). A vertical bolt falls back to the x axis.
        double nx=horizontal<0.0001D?1.0D:-dz/horizontal;
        double nz=horizontal<0.0001D?0.0D:dx/horizontal;
        for(int i=0;i<=segments;i++){
            double stage=i/(double)segments;
            long local=mix(seed+i*-3335678366873096957L);
            // The sine taper is zero at both ends, so the bolt meets its endpoints and jitters
            // most in the middle.
            double taper=Math.sin(stage*Math.PI);
            double side=(unit(local)-0.5D)*jitter*taper;
            double vertical=(unit(local>>>21)-0.5D)*jitter*0.72D*taper;
            int offset=i*3;
            points[offset]=sx+dx*stage+nx*side;
            points[offset+1]=sy+dy*stage+vertical;
            points[offset+2]=sz+dz*stage+nz*side;
        }
        return points;
    }

    /**
     * s is the half-extent, so the quad spans 2s. The bottom vertices take v = 1.
     */
    private static void quadXY(BufferBuilder b, float s, float r, float g, float bl, float a) {
        vertex(b, -s, -s, 0, 0, 1, r, g, bl, a); vertex(b, s, -s, 0, 1, 1, r, g, bl, a); vertex(b, s, s, 0, 1, 0, r, g, bl, a); vertex(b, -s, s, 0, 0, 0, r, g, bl, a);
    }
    private static void quadYZ(BufferBuilder b, float s, float r, float g, float bl, float a) {
        vertex(b, 0, -s, -s, 0, 1, r, g, bl, a); vertex(b, 0, -s, s, 1, 1, r, g, bl, a); vertex(b, 0, s, s, 1, 0, r, g, bl, a); vertex(b, 0, s, -s, 0, 0, r, g, bl, a);
    }
    /**
     * Draws a horizontal face at height y from z0 to z1, with a darker back edge; the argument
     * named ignored is not read.
     */
    private static void edge(BufferBuilder b, double x0, double y, double z0, double x1, double ignored, double z1, float r, float g, float bl, float a) {
        vertex(b, x0, y, z0, 0, 1, r * 0.46F, g * 0.46F, bl * 0.46F, a); vertex(b, x1, y, z0, 1, 1, r * 0.46F, g * 0.46F, bl * 0.46F, a); vertex(b, x1, y, z1, 1, 0, r * 0.68F, g * 0.68F, bl * 0.68F, a); vertex(b, x0, y, z1, 0, 0, r * 0.68F, g * 0.68F, bl * 0.68F, a);
    }
    /**
     * Side face at x from back to front, with its bottom edge darker than its top.
     */
    private static void edgeVertical(BufferBuilder b, double x, double y0, double y1, double z0, double z1, float r, float g, float bl, float a) {
        vertex(b, x, y0, z0, 0, 1, r * 0.48F, g * 0.48F, bl * 0.48F, a); vertex(b, x, y0, z1, 1, 1, r * 0.48F, g * 0.48F, bl * 0.48F, a); vertex(b, x, y1, z1, 1, 0, r * 0.70F, g * 0.70F, bl * 0.70F, a); vertex(b, x, y1, z0, 0, 0, r * 0.70F, g * 0.70F, bl * 0.70F, a);
    }
    /**
     * Calls must follow position, texture, colour, end, to match the vertex format chosen in
     * begin.
     */
    private static void vertex(BufferBuilder b, double x, double y, double z, double u, double v, float r, float g, float bl, float a) { b.func_181662_b(x, y, z).func_187315_a(u, v).func_181666_a(r, g, bl, a).func_181675_d(); }
    /**
     * All textures come from the mod's own resource namespace.
     */
    private static ResourceLocation texture(String name) { return new ResourceLocation("zallevio_cultivation", "textures/effects/v2/" + name + ".png"); }
    private static ResourceLocation legacyTexture(String name) { return new ResourceLocation("zallevio_cultivation", "textures/effects/" + name + ".png"); }

    // 64-bit bit-mixing hash used to derive stable pseudo-random values from a seed
    private static long mix(long z){ z=(z^(z>>>30))*-4658895280553007687L; z=(z^(z>>>27))*-7723592293110705685L; return z^(z>>>31); }
    // low 24 bits mapped to [0, 1)
    private static float unit(long value){ return ((value&0xFFFFFFL)/(float)0x1000000); }
    /**
     * Smoothstep, 3t^2 - 2t^3, after clamping to [0, 1]. For example, 0.25 gives 0.15625.
     */
    private static float smooth(float progress){ float clamped=Math.max(0.0F,Math.min(1.0F,progress)); return clamped*clamped*(3.0F-2.0F*clamped); }
}
