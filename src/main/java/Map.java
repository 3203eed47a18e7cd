/*
 * A panel that draws the terrain reader's prepared image and then the aircraft symbol, holding the
 * lock on reader.abi while it paints.
 */
import java.awt.Graphics;
import java.awt.Graphics2D;

class Map extends PPanel
{
    static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited_;

    final TerrainReader reader;

    Map(TerrainReader terrainReader)
    {
        this.reader = terrainReader;
        addKeyListener(Core.keyListenerInstructor);
    }

    @Override
    public void paintComponent(Graphics g)
    {
        synchronized(reader.abi)
        {
            Graphics2D g2 = (Graphics2D)g;
            g2.drawImage(reader.abi.buff, 0, 0, this);
            reader.drawAcftSymbol(g2);
            g2.dispose();
        }
    }
}
