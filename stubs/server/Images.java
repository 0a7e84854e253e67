// Part of the backend stand-in (see Server): the content images, plain placeholders.
package server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import javax.imageio.ImageIO;

/**
 * GET /images/<name>.png?size=W:H: a PNG of W x H (400 x 400 without a size) in one solid colour that the name
 * picks, so that different contents look different.
 */
class Images implements Server.Area {

    @Override
    public void register(Server server) {
        server.on("GET", "/images/([\\w.-]+)\\.png", call -> {
            String[] size = (call.param("size") == null ? "400:400" : call.param("size")).split(":");
            BufferedImage image = new BufferedImage(Integer.parseInt(size[0]), Integer.parseInt(size[1]), BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB(Math.floorMod(call.path.group(1).hashCode() * 37, 360) / 360f, 0.45f, 0.7f);
            for (int y = 0; y < image.getHeight(); y++) {
                for (int x = 0; x < image.getWidth(); x++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            call.exchange.getResponseHeaders().set("Content-Type", "image/png");
            call.exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = call.exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
    }
}
