/*
 * Gathers a class's public constructors, methods and fields into ReflectiveNode entries, each
 * paired with ArrayDescriptor parameter descriptions from ReflectionHelper. collect builds the
 * list once in the order constructors, methods, fields, and accept and visit replay that fixed
 * order to a ClassMemberBinder or an Accessor. Methods returning void are left out, and fields
 * carry an empty parameter array.
 */
package app.codec;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.util.ArrayList;

final class ReflectedMembers {
   private ReflectiveNode[] members;

   private ReflectedMembers(ReflectiveNode[] members) {
      this.members = members;
   }

   /**
    * Because getMethods and getFields include inherited public members, the node list does too.
    */
   static ReflectedMembers collect(Class type) {
      ReflectionHelper.constantFalse4();
      ArrayList list = new ArrayList();
      // member kinds: 1 = constructors, 2 = methods, 6 = fields
      addMembers(list, type, 1);
      addMembers(list, type, 2);
      addMembers(list, type, 6);
      return new ReflectedMembers((ReflectiveNode[])ArrayListUtil.toTypedArray(list, ReflectiveNode.class));
   }

   private static void addMembers(ArrayList list, Class type, int memberType) {
      AccessibleObject[] candidates;
      // Any code other than 1, 2 or 6 throws before a member is read.
      if(memberType != 1) {
         if(memberType != 2) {
            if(memberType != 6) {
               throw new IllegalArgumentException("Parameter name: memberType");
            }

            candidates = type.getFields();
         } else {
            candidates = type.getMethods();
         }
      } else {
         candidates = type.getConstructors();
      }

      int count = candidates.length;

      for(int index = 0; index < count; ++index) {
         AccessibleObject member = candidates[index];
         ArrayDescriptor[] parameters;
         if(memberType != 1) {
            if(memberType != 2) {
               if(memberType != 6) {
                  throw new IllegalArgumentException("Parameter name: memberType");
               }

               ((Field)member).getType();
               ReflectionHelper.constantFalse4();
               // Fields take no arguments, so they all share the EMPTY descriptor array.
               parameters = ArrayDescriptor.EMPTY;
            } else {
               Method method = (Method)member;
               ReflectionHelper.constantFalse2();
               if(ConvertibleTypes.isVoid(method.getReturnType())) {
                  // A null parameters value marks the method to be skipped below.
                  parameters = null;
               } else {
                  ReflectionHelper.constantFalse1();
                  parameters = ReflectionHelper.describeMethodParameters(method);
               }
            }
         } else {
            Constructor constructor = (Constructor)member;
            ReflectionHelper.constantFalse3();
            parameters = ReflectionHelper.describeConstructorParameters(constructor);
         }

         // Only members with descriptors become nodes.
         if(parameters != null) {
            ArrayListUtil.addReturnIndex(list, new ReflectiveNode(member, (Member)member, memberType, parameters));
         }
      }

   }

   /**
    * Nodes are attached in collection order, so constructors reach the registry before methods and
    * fields.
    */
   final void accept(ClassMemberBinder registry) {
      ReflectiveNode[] nodes = this.members;
      int count = nodes.length;

      for(int index = 0; index < count; ++index) {
         ReflectiveNode node = nodes[index];
         node.attachTo(registry);
      }

   }

   final void visit(Accessor accessor) {
      ReflectiveNode[] nodes = this.members;
      int count = nodes.length;

      for(int index = 0; index < count; ++index) {
         ReflectiveNode node = nodes[index];
         // Each node is passed to setHolder on the same accessor in turn.
         accessor.setHolder(node);
      }

   }
}
