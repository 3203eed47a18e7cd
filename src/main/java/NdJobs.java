import java.awt.Graphics2D;

/**
 * The base render draws nothing; overriding it is how drawing is added.
 */
class NdJobs {
 static int Copyright_2008_by_Hardy_Heinlin__Reverse_Engineering_Prohibited;

 // Renders nothing by default.
 void render(Graphics2D g, NavigationDisplay nd)
 {
 }
}
